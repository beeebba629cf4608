/*
 * Declares two calls that return Play services Task objects: one for an id and one for a task
 * fetched with a refresh flag.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskProvider {
    Task getId();
    Task fetchTask(boolean refresh);
}
