/*
 * Base for PIN-pad modules. It offers a blocking send that turns a timeout into null, an
 * asynchronous send that reports notifications and the final reply to a listener on a background
 * thread, and main-key loading. The asynchronous path wraps a non-timeout device error in a
 * private Failure reply. Subclasses pass that reply through checkResponse, which rethrows the
 * error on their side.
 */
package com.newland.me.crypto;

import com.newland.me.cmd.pinpad.key.LoadMainKeyCommand;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.command.CommandResponse;

import java.util.concurrent.TimeUnit;

/**
 * 密码键盘模块基类：同步与异步发送指令、主密钥装载
 */
public abstract class BasePinModule extends AbstractModule {
   /**
    * 正在进行的密码输入指令
    */
   protected AbstractCommand currentCommand;
   /**
    * Kept as an AbstractDevice because the asynchronous path calls invoke on it, while getOwner
    * exposes it only as a Device.
    */
   private final AbstractDevice owner;

   public BasePinModule(AbstractDevice owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   public boolean isStandardModule() { return true; }
   @Override
   public ModuleType getStandardModuleType() { return ModuleType.COMMON_PININPUT; }
   @Override
   public String getExModuleType() { return null; }

   protected Device getOwner() { return owner; }

   /**
    * 超时无应答时返回null
    */
   protected CommandResponse sendCommand(AbstractCommand command, int timeout, TimeUnit unit) {
      try {
         return execute(command, timeout, unit);
      } catch (DeviceRTException e) {
         // Only the timeout code is swallowed; every other device error propagates to the caller.
         if (e.getCode() == CommandInvoker.TIMEOUT) {
            return null;
         }
         throw e;
      }
   }

   /**
    * 立即返回；另一线程把每个通知及最终应答经converter交给listener。超时无应答时converter得到null，
    * 终端拒绝时得到的应答在checkResponse中抛出该异常。
    */
   @SuppressWarnings("unchecked")
   protected <T extends DeviceEvent> void sendCommandAsync(AbstractCommand command, int timeout, TimeUnit unit, DeviceEventListener<T> listener, CommandInvoker.EventConverter converter) {
      Thread thread = new Thread(() -> {
         CommandResponse response;
         try {
            // Each notification arriving while the command runs is converted and handed to the
            // listener on this thread, before the final reply.
            response = owner.invoke(command, timeout, unit, notification -> listener.onEvent((T) converter.toEvent(notification)));
         } catch (DeviceRTException e) {
            // Timeout becomes null and any other device error becomes a Failure, so the listener
            // still gets a final event instead of the thread ending on the exception.
            response = e.getCode() == CommandInvoker.TIMEOUT ? null : new Failure(e);
         }
         listener.onEvent((T) converter.toEvent(response));
      });
      // A daemon thread does not keep the JVM alive, so a pending command is abandoned when the
      // program exits.
      thread.setDaemon(true);
      thread.start();
   }

   protected CommandResponse checkResponse(CommandResponse response) {
      // Only replies built by the asynchronous path can be Failure; any other reply, including
      // null, is returned unchanged.
      if (response instanceof Failure) {
         throw ((Failure) response).cause;
      }
      return response;
   }

   /**
    * 装载主密钥，返回终端给出的校验值
    */
   public byte[] loadMainKey(KekUsingType kekUsingType, int index, byte[] keyData, byte[] checkValue, int kekIndex) {
      // The reply from execute is cast to LoadMainKeyCommand.Response, and its check value is
      // returned.
      return ((LoadMainKeyCommand.Response) execute(new LoadMainKeyCommand(kekUsingType, index, keyData, checkValue, kekIndex))).getCheckValue();
   }

   /**
    * Private, so code outside this class can only unwrap a failure by passing the reply to
    * checkResponse.
    */
   private static class Failure implements CommandResponse {
      private final DeviceRTException cause;

      Failure(DeviceRTException cause) { this.cause = cause; }
   }
}
