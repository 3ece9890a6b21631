package sdk.task;

import sdk.push.core.client.config.Config;
import sdk.push.core.client.protocol.KeepAliveMessage;
import sdk.push.core.client.protocol.timer.TimedTask;

class PollTask extends TimedTask
{
  final ConnectionHub manager;

  PollTask(ConnectionHub hub, long interval)
  {
    super(interval);
    this.manager = hub;
  }

  @Override
  protected void run()
  {
    // Polling does nothing while online; otherwise a result of 1 resets the retry count and 0
    // sends a keep-alive.
    if (Config.online)
      return;

    int i = this.manager.service.c();
    if (i == 1)
    {
      ConnectionHub.retryCount = 0;
      return;
    }
    if (i == 0)
    {
      this.manager.service.a_3.post(new KeepAliveMessage());
      this.manager.service.a_3.flush();
      return;
    }
  }

  @Override
  public int getType()
  {
    // Returns Integer.MIN_VALUE as this task's type.
    return -2147483648;
  }
}
