package util;

/**
 * The hidden file format is not decoded here: convert copies in to out as it is, as
 * PathTransformA does.
 */
public class PathTransformD extends PathTransformA {
}
