/*
 * When Config.online is set, sets b_3 on the service and sends a disconnect action through a_3; in
 * either case the task finishes within execute.
 */
package sdk.task;

import com.igexin.sdk.GexinMainService;

import sdk.push.core.client.config.Config;
import sdk.push.core.client.config.Constants;

public class DisconnectTask extends BaseTask
{
  public DisconnectTask(GexinMainService service)
  {
    super(service);
  }

  @Override
  public void execute()
  {
    if (Config.online)
    {
      this.service.b_3 = true;
      // The action name is Constants.socketAction with its first "socket" replaced by
      // "disConnect".
      this.service.a_3.sendAction(Constants.socketAction.replaceFirst("socket", "disConnect"), 0, null);
    }
    finish();
  }

  @Override
  public void onFinished()
  {
  }
}
