package util;

import android.content.Context;

import task.TaskInfo;

/**
 * Hidden strings are not decoded here: the inputs that describe the start screen's task are
 * hidden, so nothing is built and create returns null (the chain stops at its first step).
 */
public class TaskFactory {

    public static TaskInfo create(Context ctx, String first, String second) {
        return null;
    }
}
