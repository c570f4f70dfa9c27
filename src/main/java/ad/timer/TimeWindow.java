/*
 * Start time and duration pair; AbstractLoader treats start plus duration as a deadline.
 */
package ad.timer;

public class TimeWindow {

  public long startTime;
  public long duration;

  public TimeWindow(long startTime, long duration) {
    this.startTime = startTime;
    this.duration = duration;
  }


}
