/*
 * Wraps one analytics event as a task: call prints a message, passes the stored category and
 * action to the tracker, and returns null.
 */
package unnamed;

public class AnalyticsTask implements ResultTask {

    private String category;
    private String action;
    private AnalyticsFeature tracker;

    public AnalyticsTask(AnalyticsFeature feature, String cat, String act){
        tracker = feature;
        category = cat;
        action = act;
    }

    public Object call() throws Throwable {
        System.out.println("executing analytics task");
        tracker.sendRequest(category,action);
        return null;
    }

    /**
     * Completion results and errors are ignored.
     */
    public void onComplete(int id, Object result, Throwable error) {

    }
}
