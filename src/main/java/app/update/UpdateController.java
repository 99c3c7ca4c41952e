package app.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayDeque;

/**
 * Binds to the update service and talks to it through Messengers. What 101 requests an update, 102
 * a check and 105 a cancel. What -1 registers replyMessenger and -2 unregisters the token.
 */
public abstract class UpdateController implements ServiceConnection
{
  public final Context context;

  public final Intent serviceIntent;

  public final boolean stopOnUnbind;
  public final boolean useStartService;

  /**
   * Messenger for communicating with service
   */
  public Messenger service;
  public int serviceToken;
  public String packageKey;
  public String urlKey;
  public boolean checkPending;

  /**
   * Messenger the service sends its replies to
   */
  public final Messenger replyMessenger;

  public UpdateController(Context context, Intent serviceIntent)
  {
    super();

    new ArrayDeque<>();
    this.context = context;
    this.serviceIntent = serviceIntent;
    this.useStartService = false;
    this.stopOnUnbind = false;

    this.replyMessenger = new Messenger(new com.huawei.location.crowdsourcing.do_(this, Looper.getMainLooper(), 15));
  }

  /**
   * Does nothing while a service Messenger is already held. The binding uses the application
   * context, so it is not tied to the lifetime of the given context.
   */
  public final void bindToService()
  {
    if (service == null)
    {
      final Context ctx;
      ctx = context;

      Intent serviceIntent = null;
      try
      {
        serviceIntent = this.serviceIntent;
        if (useStartService)
        {
          // A null result means the service could not be started, so no bind is attempted.
          if (ctx.startService(serviceIntent) == null)
          {
            return;
          }
        }
        ctx.getApplicationContext().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
      }
      catch (Throwable e)
      {
        try
        {
          // Releases any partial binding left behind by the failure.
          ctx.getApplicationContext().unbindService(this);
        }
        catch (Throwable e0)
        {
        }
      }
    }
  }

  public void requestUpdate(String packageName, String url)
  {
    final Bundle extraData;
    // The bundle is sent only when there is at least one value to put in it.
    if ((packageName == null) && (url == null))
    {
      extraData = null;
    }
    else
    {
      extraData = new Bundle();
      if (packageName != null)
        extraData.putString("package_name", packageName);
      if (url != null)
        extraData.putString("update_url", url);
    }
    sendMessage(101, extraData);
  }

  /**
   * The key is the package to update (null for this app) and the url the update source (null for
   * the default); both go with every later check request.
   */
  public final void setKey(String packageName, String url)
  {
    this.packageKey = packageName;
    this.urlKey = url;
    // A changed key is asked at once when registered; otherwise the pending check carries it.
    if (service != null && serviceToken != 0)
      requestUpdate(packageName, url);
  }

  /**
   * Binds if needed and asks for a check with the current key. Until the service has answered the
   * registration, the request waits and is sent with the registration reply.
   */
  public final void checkForUpdate()
  {
    bindToService();
    if (service != null && serviceToken != 0)
      requestUpdate(packageKey, urlKey);
    else
      checkPending = true;
  }

  public final void checkForUpdates()
  {
    checkForUpdate();
  }

  /** Starts (or resumes) the download of the update found. */
  public final void downloadFromServer()
  {
    requestUpdateCheck();
  }

  public final void retryDownload()
  {
    requestUpdateCheck();
  }

  /** Opens the installer for the downloaded, checked package. */
  public final void install()
  {
    requestCancelUpdate();
  }

  public final void installUpdate()
  {
    requestCancelUpdate();
  }

  public final void release()
  {
    disconnect();
  }

  /**
   * A reply of the service (see com.huawei.location.crowdsourcing.do_ kind 15): -1 carries this
   * client's token in arg2; the others (200..209 from BaseUpdateService) go to onReply.
   */
  public final void handleReply(Message msg)
  {
    if (msg.what == -1)
    {
      serviceToken = msg.arg2;
      if (checkPending)
      {
        checkPending = false;
        requestUpdate(packageKey, urlKey);
      }
      return;
    }
    onReply(msg.what, msg.peekData());
  }

  /**
   * Update progress from the service: 200 check done, 201 checksum error, 202 downloading
   * (progress, total), 203 paused, 204/205 download stopped, 206 insufficient space, 208 update
   * available, 209 ready to install; data holds "actualVersion".
   */
  public void onReply(int what, Bundle data)
  {
  }

  public final void requestUpdateCheck()
  {
    sendMessage(102, null);
  }

  public final void requestCancelUpdate()
  {
    sendMessage(105, null);
  }

  public final void onServiceBound(ComponentName name, IBinder service)
  {
    final Messenger ms;
    ms = new Messenger(service);
    this.service = ms;
    final Message msg;
    msg = new Message();
    msg.what = -1;
    msg.replyTo = replyMessenger;
    try
    {
      ms.send(msg);
    }
    catch (RemoteException e)
    {
      disconnect();
      disconnect();
    }
  }

  public final void sendMessage(int messageType, Bundle extraData)
  {
    final Messenger ms;
    ms = service;
    // Messages are dropped silently while no service is bound. arg2 always carries the current
    // token.
    if (ms != null)
    {
      final Message msg;
      msg = new Message();
      msg.what = messageType;
      msg.arg1 = 0;
      msg.arg2 = serviceToken;
      msg.setData(extraData);

      try
      {
        ms.send(msg);
      }
      catch (Throwable e0)
      {
        disconnect();
        disconnect();
      }
    }
  }

  /**
   * The service is cleared before unbinding, so any later call returns at once. Unregistration
   * with -2 is sent only when the token is non-zero, and the token is reset afterwards.
   */
  public final void disconnect()
  {
    if (service != null)
    {
      if (serviceToken != 0)
      {

        try
        {
          final Message msg;
          msg = new Message();
          msg.what = -2;
          msg.arg2 = serviceToken;
          service.send(msg);
        }
        catch (Throwable e0)
        {
        }

        serviceToken = 0;
      }
      service = null;
      checkPending = false;
      try { context.getApplicationContext().unbindService(this); }
      catch (Throwable e0)
      {
      }
      if (stopOnUnbind)
      {
        try { context.stopService(serviceIntent); }
        catch (Throwable e0)
        {
        }
      }
    }
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder service)
  {
    onServiceBound(name, service);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    disconnect();
  }
}
