package com.norritec.act_resource.ttlcmos;

/**
 * One part of the summary table: part number, description and datasheet URL ("" when none).
 */
public class TTLData {
    public String partNumber;
    public String description;
    public String pdfUrl;
}
