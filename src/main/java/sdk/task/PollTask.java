/*
 * Timed task of ConnectionHub that, only while Config.online is false, reads a status from the
 * service: 1 resets the retry count, 0 posts and flushes a keep-alive, anything else does nothing.
 */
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
    if (Config.online)
      return;

    int status = this.manager.service.c();
    if (status == 1)
    {
      ConnectionHub.retryCount = 0;
      return;
    }
    if (status == 0)
    {
      this.manager.service.a_3.post(new KeepAliveMessage());
      this.manager.service.a_3.flush();
      return;
    }
  }

  @Override
  public int getType()
  {
    // Always reports Integer.MIN_VALUE as its type.
    return Integer.MIN_VALUE;
  }
}
