/*
 * Sums every millisecond amount passed to onTime into a running total.
 */
package unnamed;

public class ElapsedTimer implements TimeListener {

    private long elapsed = 0L;

    public ElapsedTimer() {
    }

    public void onTime(long timeMillis) {
        elapsed += timeMillis;
    }


}
