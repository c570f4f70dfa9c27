/*
 * Declares a Hilt entry point, installed in the activity component, whose single method injects
 * the fields of a WithdrawalRecordActivity instance when Hilt calls it.
 */
package app.inject;

import com.zenroro.movie.android.activity.WithdrawalRecordActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = WithdrawalRecordActivity.class
)
@InstallIn({ActivityComponent.class})
public interface WithdrawalRecordActivityComponent {
  void injectWithdrawalRecordActivity(WithdrawalRecordActivity withdrawalRecordActivity);
}
