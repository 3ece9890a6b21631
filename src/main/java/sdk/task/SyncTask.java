/*
 * Sends a handshake request with service.h and service.i_2 and finishes when a ResultMessage with
 * code -980948 arrives, or at once when q_2 is already set; finished records whether it ended that
 * way. The onFinished step sends a request with service.j, then either marks Config active when
 * online or runs the same status check as PollTask.
 */
package sdk.task;

import com.igexin.sdk.GexinMainService;

import sdk.common.core.message.Message;
import sdk.common.core.message.MessageContext;
import sdk.push.core.client.config.Config;
import sdk.push.core.client.protocol.KeepAliveMessage;
import sdk.push.core.client.protocol.packet.RequestMessage;
import sdk.push.core.client.protocol.packet.ResultMessage;

public class SyncTask extends BaseTask
{
  /**
   * Counts failed handshake sends: failures one to five each resend, and the sixth ends the task
   * with finished false, so at most six sends go out.
   */
  private int failCount = 0;
  public boolean finished = false;

  public SyncTask(GexinMainService service)
  {
    super(service);
  }

  private void sendHandshake()
  {
    RequestMessage request = new RequestMessage(this.service);
    request.add(this.service.h);
    request.add(this.service.i_2);
    this.service.a_3.send(request, false, true);
  }

  @Override
  public void execute()
  {
    if (this.service.q_2)
    {
      this.finished = true;
      finish();
      return;
    }
    sendHandshake();
  }

  @Override
  public boolean onReceive(Object message, MessageContext context)
  {
    // Only the matching result consumes the message; other messages, including ResultMessages with
    // other codes, return true and leave the task running.
    if (((message instanceof ResultMessage)) && (((ResultMessage)message).code == -980948))
    {
      this.finished = true;
      finish();
      return false;
    }
    return true;
  }

  @Override
  public boolean onSendFailed(Message message, MessageContext context)
  {
    if ((message instanceof RequestMessage))
    {
      this.failCount++;
      if (this.failCount > 5)
      {
        this.finished = false;
        finish();
      }
      else
      {
        sendHandshake();
      }
      return false;
    }
    return true;
  }

  @Override
  public void onFinished()
  {
    // A timestamp of 1 or less counts as unset and is replaced with the current time.
    if (Config.timestamp <= 1L)
      Config.setTimestamp(System.currentTimeMillis());
    RequestMessage request = new RequestMessage(this.service);
    request.add(this.service.j);
    this.service.a_3.send(request, false, true);
    if (Config.online)
    {
      if (!Config.active)
        Config.active = true;
      return;
    }
    int status = this.service.c();
    if (status == 1)
    {
      ConnectionHub.retryCount = 0;
      return;
    }
    if (status == 0)
    {
      this.service.a_3.post(new KeepAliveMessage());
      this.service.a_3.flush();
      return;
    }
  }
}
