/*
 * Singleton holder for the application Context that AdManager uses to open the database.
 */
package ad.manager;

import android.content.Context;

public class AppContext {

  public static class Holder{
    public static AppContext instance = new AppContext();
  }

  public Context context;

}
