/*
 * Holds an ObjectQueue: submit enqueues a task, while execute enqueues a null entry, logs any
 * exception through ErrorLog without rethrowing, and finally interrupts and clears the thread
 * field if it holds a thread.
 */
package unnamed;

public class WorkerThread {

    private Thread thread;
    private final ObjectQueue queue;

    public WorkerThread() {
        queue = new ObjectQueue();
        thread = null;
    }

    public void execute() {
        try {
            runTask();
        } catch (Exception e) {
            ErrorLog.logException(e, false);
        } finally {
            if (null != thread) {
                thread.interrupt();
                thread = null;
            }
        }
    }

    public void submit(ResultTask aTask) {
        queue.enqueue(aTask);
    }

    private void runTask() {
        queue.enqueue(null);
    }
}
