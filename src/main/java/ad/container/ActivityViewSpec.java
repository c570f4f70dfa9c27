/*
 * Pairs an Activity with a ViewGroup container, both kept in public fields that the constructor
 * fills.
 */
package ad.container;

import android.app.Activity;
import android.view.ViewGroup;

public class ActivityViewSpec {
	public Activity activity;
	public ViewGroup container;

  public ActivityViewSpec(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}
}
