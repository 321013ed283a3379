package task;

/**
 * What the start screen's check compares: a key, an enabled flag and a code. Hidden strings are
 * not decoded here; util.TaskFactory builds none, since its inputs are hidden.
 */
public class TaskInfo {
    String key;
    boolean enabled;
    String code;

    public TaskInfo(String key, boolean enabled, String code) {
        this.key = key;
        this.enabled = enabled;
        this.code = code;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCode() {
        return code;
    }
}
