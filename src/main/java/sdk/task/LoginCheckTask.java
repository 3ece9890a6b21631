/*
 * Either asks the service to log in with the client ID, or, when login is skipped or Config.online
 * is false, checks a status from a(true) and acts on it, finishing within execute.
 */
package sdk.task;

import android.os.Bundle;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.client.config.Config;

public class LoginCheckTask extends BaseTask
{
  boolean needLogin = true;

  /**
   * Inverts skipLogin into needLogin, stores reconnect in d_3 and clears b_3 before execute runs.
   */
  public LoginCheckTask(GexinMainService service, boolean skipLogin, boolean reconnect)
  {
    super(service);
    this.needLogin = !skipLogin;
    service.d_3 = reconnect;
    service.b_3 = false;
  }

  @Override
  public void execute()
  {
    if ((this.needLogin) && (Config.online))
    {
      if (!Config.active)
        Config.active = true;
      Bundle bundle = new Bundle();
      bundle.putString("clientID", Config.getClientId());
      this.service.a(2, bundle);
    }
    else
    {
      int status = this.service.a(true);
      // Status 1 resets ConnectionHub.retryCount, 0 calls a(6, null), and any other value does
      // nothing.
      if (status == 1)
      {
        ConnectionHub.retryCount = 0;
      }
      else if (status == 0)
      {
        this.service.a(6, null);
      }
    }
    finish();
  }

  @Override
  public void onFinished()
  {
  }
}
