/*
 * Implements the K21Pininput PIN pad operations by building device commands and running them
 * through the execute, sendCommand and sendCommandAsync helpers inherited from BasePinModule. MAC
 * calculation splits long data into a chain of block commands. PIN entry comes in a blocking form
 * that returns one PinInputEvent, and in two listener forms whose converters turn each device
 * response, key notifications included, into events. Key loading and deletion turn device answers
 * into return values or exceptions, while RSA key storage and random key creation use the owner's
 * storage and security modules. The TUSN path calls the native security API directly and computes
 * a MAC under a key owner that is reset in a finally block.
 */
package com.newland.me.crypto;

import com.newland.me.cmd.mac.MacCommand;
import com.newland.me.cmd.mac.MacCommand.MacCommandResult;
import com.newland.me.cmd.mac.MacCommand.MacBlockType;
import com.newland.me.cmd.pinpad.key.FixedKeyPinInputCommand;
import com.newland.me.cmd.pinpad.key.FixedKeyPinInputCommand.FixedKeyPinNotification;
import com.newland.me.cmd.pinpad.key.FixedKeyPinInputCommand.FixedKeyPinInputResult;
import com.newland.me.cmd.pinpad.key.KeyDeleteCommand;
import com.newland.me.cmd.pinpad.key.LoadWorkingKeyCommand;
import com.newland.me.cmd.pinpad.key.LoadWorkingKeyCommand.LoadWorkingKeyResult;
import com.newland.me.cmd.pinpad.key.PinInputCommand;
import com.newland.me.cmd.pinpad.key.PinInputCommand.PinNotification;
import com.newland.me.cmd.pinpad.key.PinInputCommand.PinInputResult;
import com.newland.me.cmd.pinpad.key.RandomKeyboardCommand;
import com.newland.me.cmd.pinpad.key.RandomKeyboardCommand.RandomKeyboardResult;
import com.newland.me.module.cardreader.CardReaderModule;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.K21PininutEvent;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.RandomKey;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.module.common.storage.DeleteFileResult;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractDevice;
import com.newland.mtypex.CommandInvoker;
import com.newland.mtypex.command.CommandResponse;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.SecN;
import com.newland.ndk.h.ST_SEC_KCV_INFO;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinPadModule extends BasePinModule implements K21Pininput {
   private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinPadModule.class);
   /**
    * Return code for a cancelled PIN entry, checked by every PIN entry path; the swipe and IC
    * codes below are checked only by the K21PininutEvent variant.
    */
   private static final int CANCEL_RETURN_CODE = 6;
   private static final int SWIPE_CARD_RETURN_CODE = 11;
   private static final int IC_CARD_RETURN_CODE = 12;
   /**
    * Largest payload sent in one MacCommand; longer data is chained in chunks of exactly this
    * size.
    */
   private static final int MAC_BLOCK_SIZE = 1024;
   private static final String RSA_KEY_FILE_NAME = "rsaKey";
   /**
    * Main key slot that getRandomKey loads the new key into and reports back in the RandomKey.
    */
   private static final int RANDOM_KEY_INDEX = 27;
   /**
    * Kept in its own field so getTusnData can read the serial number through getDeviceInfo.
    */
   private Device device;

   public PinPadModule(AbstractDevice device) {
      super(device);
      this.device = device;
   }

   @Override
   public MacResult calcMac(MacAlgorithm algorithm, KeyManageType keyManageType, WorkingKey workingKey, byte[] data, byte[] extraData) {
      MacCommandResult result;
      // Null or short data goes out as a single ONLY_BLOCK command; null is handed to MacCommand
      // unchanged.
      if(null == data || data.length <= MAC_BLOCK_SIZE) {
         result = (MacCommandResult)execute(new MacCommand(MacBlockType.ONLY_BLOCK, algorithm, keyManageType, workingKey, data));
         return new MacResult(result.getMac(), result.getKsn());
      } else {
         // data longer than one block is sent in 1024-byte chunks: first, next..., last
         boolean firstBlock = true;
         byte[] remaining = data;

         // Trace for 2500 bytes: FIRST_BLOCK sends 1024 and leaves 1476, NEXT_BLOCK sends 1024 and
         // leaves 452, and LAST_BLOCK sends the 452 and ends the loop.
         while(true) {
            byte[] rest = null;
            byte[] chunk = null;
            MacCommand command;
            // The first pass always takes this branch and always leaves data behind, because this
            // path is reached only when the length is over 1024.
            if(firstBlock) {
               chunk = new byte[MAC_BLOCK_SIZE];
               System.arraycopy(remaining, 0, chunk, 0, chunk.length);
               rest = new byte[remaining.length - chunk.length];
               System.arraycopy(remaining, chunk.length, rest, 0, rest.length);
               remaining = rest;
               command = new MacCommand(MacBlockType.FIRST_BLOCK, algorithm, keyManageType, workingKey, chunk);
               firstBlock = false;
            } else if(remaining.length <= MAC_BLOCK_SIZE) {
               command = new MacCommand(MacBlockType.LAST_BLOCK, algorithm, keyManageType, workingKey, remaining);
               remaining = new byte[0];
            } else {
               chunk = new byte[MAC_BLOCK_SIZE];
               System.arraycopy(remaining, 0, chunk, 0, chunk.length);
               rest = new byte[remaining.length - chunk.length];
               System.arraycopy(remaining, chunk.length, rest, 0, rest.length);
               remaining = rest;
               command = new MacCommand(MacBlockType.NEXT_BLOCK, algorithm, keyManageType, workingKey, chunk);
            }

            // Chunks are sent strictly in order, and each response overwrites the previous one, so
            // only the last block's MAC and KSN reach the caller.
            result = (MacCommandResult)execute(command);
            if(remaining.length <= 0) {
               return new MacResult(result.getMac(), result.getKsn());
            }
         }
      }
   }

   @Override
   public PinInputEvent startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, boolean isEnterEnabled, String displayContent, long timeout, TimeUnit timeUnit) {
      // toSeconds truncates, so a 1500 ms timeout gives the device 1 second and the host 4
      // seconds.
      int timeoutSeconds = (int)timeUnit.toSeconds(timeout);
      // The host waits 3 seconds longer than the device's own entry timeout, so the device's
      // timeout or cancel answer can still arrive.
      int commandTimeout = timeoutSeconds + 3;
      CommandResponse response;
      // FIXED key management uses the fixed-key command and result types; every other type uses
      // PinInputCommand. The two branches are otherwise identical.
      if(KeyManageType.FIXED.equals(keyManageType)) {
         FixedKeyPinInputCommand fixedCommand;
         this.currentCommand = fixedCommand = new FixedKeyPinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, isEnterEnabled?PinConfirmType.ENABLE_ENTER:PinConfirmType.DISABLE_ENTER, displayContent, timeoutSeconds, null, null, null);
         // A null response, a notification and a cancel all return null, so the caller cannot tell
         // them apart.
         if((response = this.sendCommand(fixedCommand, commandTimeout, TimeUnit.SECONDS)) == null) {
            return null;
         } else if(response instanceof FixedKeyPinNotification) {
            this.logger.debug("not support notification using blocking method!");
            return null;
         } else {
            FixedKeyPinInputResult fixedResult;
            if(CANCEL_RETURN_CODE == (fixedResult = (FixedKeyPinInputResult)response).getReturnCode()) {
               this.logger.debug("user cancel input:return code:" + fixedResult.getReturnCode());
               return null;
            } else {
               return new PinInputEvent(fixedResult.getPinBlock(), fixedResult.getInputLength(), fixedResult.getKsn());
            }
         }
      } else {
         PinInputCommand command;
         this.currentCommand = command = new PinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, isEnterEnabled?PinConfirmType.ENABLE_ENTER:PinConfirmType.DISABLE_ENTER, displayContent, timeoutSeconds, null, null, null);
         if((response = this.sendCommand(command, commandTimeout, TimeUnit.SECONDS)) == null) {
            return null;
         } else if(response instanceof PinNotification) {
            this.logger.debug("not support notification using blocking method!");
            return null;
         } else {
            PinInputResult result;
            if(CANCEL_RETURN_CODE == (result = (PinInputResult)response).getReturnCode()) {
               this.logger.debug("user cancel input:return code:" + result.getReturnCode());
               return null;
            } else {
               return new PinInputEvent(result.getPinBlock(), result.getInputLength(), result.getKsn());
            }
         }
      }
   }

   /**
    * Listener form: it returns at once, and each response the invoker receives is converted into a
    * PinInputEvent for the listener.
    */
   @Override
   public void startStandardPinInput(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] pinLengthRange, boolean isEnterEnabled, String displayContent, long timeout, TimeUnit timeUnit, final DeviceEventListener<PinInputEvent> listener) {
      // Same truncation and 3-second margin as the blocking form.
      int timeoutSeconds = (int)timeUnit.toSeconds(timeout);
      int commandTimeout = timeoutSeconds + 3;
      if(KeyManageType.FIXED.equals(keyManageType)) {
         FixedKeyPinInputCommand fixedCommand = new FixedKeyPinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, isEnterEnabled?PinConfirmType.ENABLE_ENTER:PinConfirmType.DISABLE_ENTER, displayContent, timeoutSeconds, null, null, null);
         this.sendCommandAsync(fixedCommand, commandTimeout, TimeUnit.SECONDS, listener, new CommandInvoker.EventConverter() {
            public PinInputEvent convert(CommandResponse response) {
               PinInputEvent event;
               try {
                  CommandResponse checked;
                  // When checkResponse yields null, the listener gets an empty PinInputEvent,
                  // built the same way as for a cancel.
                  if((checked = PinPadModule.this.checkResponse(response)) == null) {
                     event = new PinInputEvent();
                  } else {
                     if(checked instanceof FixedKeyPinNotification) {
                        FixedKeyPinNotification notification;
                        // Key code 13 maps to ENTER and 10 to BACKSPACE; any other code becomes an
                        // error event carrying the code as a one-byte hex dump.
                        if((notification = (FixedKeyPinNotification)checked).getKeyCode() == 13) {
                           event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                        } else if(notification.getKeyCode() == 10) {
                           event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                        } else {
                           event = new PinInputEvent(new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte)notification.getKeyCode()})));
                        }
                     } else {
                        FixedKeyPinInputResult result;
                        // A cancel gives an empty event; any other result is taken as a completed
                        // entry with pin block, input length and KSN.
                        if(CANCEL_RETURN_CODE == (result = (FixedKeyPinInputResult)checked).getReturnCode()) {
                           PinPadModule.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
                           event = new PinInputEvent();
                        } else {
                           event = new PinInputEvent(result.getPinBlock(), result.getInputLength(), result.getKsn());
                        }
                     }

                     return event;
                  }
               } catch (Exception e) {
                  event = new PinInputEvent(e);
               }

               return event;
            }

            @Override
            public DeviceEvent toEvent(CommandResponse response) {
               return this.convert(response);
            }
         });
         // Here currentCommand is recorded only after the asynchronous send has been started,
         // unlike the blocking form, which sets it before sending.
         this.currentCommand = fixedCommand;
      } else {
         PinInputCommand command = new PinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, isEnterEnabled?PinConfirmType.ENABLE_ENTER:PinConfirmType.DISABLE_ENTER, displayContent, timeoutSeconds, null, null, null);
         // Same conversion as the fixed-key branch, using the PinNotification and PinInputResult
         // types.
         this.sendCommandAsync(command, commandTimeout, TimeUnit.SECONDS, listener, new CommandInvoker.EventConverter() {
            public PinInputEvent convert(CommandResponse response) {
               PinInputEvent event;
               try {
                  CommandResponse checked;
                  if((checked = PinPadModule.this.checkResponse(response)) == null) {
                     event = new PinInputEvent();
                  } else {
                     if(checked instanceof PinNotification) {
                        PinNotification notification;
                        if((notification = (PinNotification)checked).getKeyCode() == 13) {
                           event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                        } else if(notification.getKeyCode() == 10) {
                           event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                        } else {
                           event = new PinInputEvent(new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte)notification.getKeyCode()})));
                        }
                     } else {
                        PinInputResult result;
                        if(CANCEL_RETURN_CODE == (result = (PinInputResult)checked).getReturnCode()) {
                           PinPadModule.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
                           event = new PinInputEvent();
                        } else {
                           event = new PinInputEvent(result.getPinBlock(), result.getInputLength(), result.getKsn());
                        }
                     }

                     return event;
                  }
               } catch (Exception e) {
                  event = new PinInputEvent(e);
               }

               return event;
            }

            @Override
            public DeviceEvent toEvent(CommandResponse response) {
               return this.convert(response);
            }
         });
         this.currentCommand = command;
      }

   }

   /**
    * Richer listener variant: the caller passes the confirm type directly, plus sound parameters,
    * peripheral monitors and extra data, and gets K21PininutEvent events that can also report a
    * card swipe or card insert.
    */
   @Override
   public void startStandardPinInput(String displayContent, WorkingKey workingKey, KeyManageType keyManageType, AccountInputType accountInputType, String acctSymbol, int inputMaxLen, byte[] extraData, byte[] pinLengthRange, PinConfirmType confirmType, long timeout, TimeUnit timeUnit, KeySoundParams soundParams, PeripheralMonitor[] monitors, final DeviceEventListener<K21PininutEvent> listener) {
      int timeoutSeconds = (int)timeUnit.toSeconds(timeout);
      int commandTimeout = timeoutSeconds + 3;
      // Precondition: an account symbol is required unless the account input type is
      // UNUSE_ACCOUNT; otherwise it fails at once with code -113, before anything is sent.
      if(null == acctSymbol && accountInputType != AccountInputType.UNUSE_ACCOUNT) {
         throw new DeviceRTException(-113, "startstandardPininput failed:acctSymbol is null");
      } else {
         if(KeyManageType.FIXED.equals(keyManageType)) {
            FixedKeyPinInputCommand fixedCommand = new FixedKeyPinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, confirmType, displayContent, timeoutSeconds, soundParams, monitors, extraData);
            this.sendCommandAsync(fixedCommand, commandTimeout, TimeUnit.SECONDS, listener, new CommandInvoker.EventConverter() {
               public K21PininutEvent convert(CommandResponse response) {
                  K21PininutEvent event;
                  try {
                     CommandResponse checked;
                     if((checked = PinPadModule.this.checkResponse(response)) == null) {
                        event = new K21PininutEvent();
                     } else {
                        if(checked instanceof FixedKeyPinNotification) {
                           FixedKeyPinNotification notification;
                           if((notification = (FixedKeyPinNotification)checked).getKeyCode() == 13) {
                              event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                           } else if(notification.getKeyCode() == 10) {
                              event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                           } else {
                              event = new K21PininutEvent(new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte)notification.getKeyCode()})));
                           }
                        } else {
                           FixedKeyPinInputResult result;
                           if(CANCEL_RETURN_CODE == (result = (FixedKeyPinInputResult)checked).getReturnCode()) {
                              PinPadModule.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
                              event = new K21PininutEvent();
                           } else if(SWIPE_CARD_RETURN_CODE == result.getReturnCode()) {
                              event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                           } else if(IC_CARD_RETURN_CODE == result.getReturnCode()) {
                              event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                              ((CardReaderModule)PinPadModule.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setActiveReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                           } else {
                              event = new K21PininutEvent(result.getPinBlock(), result.getInputLength(), result.getKsn());
                           }
                        }

                        return event;
                     }
                  } catch (Exception e) {
                     event = new K21PininutEvent(e);
                  }

                  return event;
               }

               @Override
               public DeviceEvent toEvent(CommandResponse response) {
                  return this.convert(response);
               }
            });
            this.currentCommand = fixedCommand;
         } else {
            // Same handling as the fixed-key branch, using the PinInputCommand types.
            PinInputCommand command = new PinInputCommand(workingKey, keyManageType, accountInputType, acctSymbol, inputMaxLen, pinLengthRange, confirmType, displayContent, timeoutSeconds, soundParams, monitors, extraData);
            this.sendCommandAsync(command, commandTimeout, TimeUnit.SECONDS, listener, new CommandInvoker.EventConverter() {
               public K21PininutEvent convert(CommandResponse response) {
                  K21PininutEvent event;
                  try {
                     CommandResponse checked;
                     if((checked = PinPadModule.this.checkResponse(response)) == null) {
                        event = new K21PininutEvent();
                     } else {
                        if(checked instanceof PinNotification) {
                           PinNotification notification;
                           if((notification = (PinNotification)checked).getKeyCode() == 13) {
                              event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                           } else if(notification.getKeyCode() == 10) {
                              event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                           } else {
                              event = new K21PininutEvent(new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte)notification.getKeyCode()})));
                           }
                        } else {
                           PinInputResult result;
                           if(CANCEL_RETURN_CODE == (result = (PinInputResult)checked).getReturnCode()) {
                              PinPadModule.this.logger.debug("user cancel input:return code:" + result.getReturnCode());
                              event = new K21PininutEvent();
                           } else if(SWIPE_CARD_RETURN_CODE == result.getReturnCode()) {
                              event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                           } else if(IC_CARD_RETURN_CODE == result.getReturnCode()) {
                              event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                              ((CardReaderModule)PinPadModule.this.getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setActiveReaders(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                           } else {
                              event = new K21PininutEvent(result.getPinBlock(), result.getInputLength(), result.getKsn());
                           }
                        }

                        return event;
                     }
                  } catch (Exception e) {
                     event = new K21PininutEvent(e);
                  }

                  return event;
               }

               @Override
               public DeviceEvent toEvent(CommandResponse response) {
                  return this.convert(response);
               }
            });
            this.currentCommand = command;
         }

      }
   }

   @Override
   public byte[] loadWorkingKey(KeyWorkingMode mode, WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue) {
      LoadWorkingKeyResult result;
      // Only answer code "00" counts as success; any other code throws -103 with the code in the
      // message. On success, the check value returned by the device is passed back.
      if(!(result = (LoadWorkingKeyResult)execute(new LoadWorkingKeyCommand(mode, type, mainKeyIndex, workingKeyIndex, keyData, checkValue))).getAnswerCode().equals("00")) {
         throw new DeviceRTException(-103, "load working key failed: AnswerCode = " + result.getAnswerCode());
      } else {
         return result.getCheckValue();
      }
   }

   @Override
   public byte[] loadWorkingKey(WorkingKeyType type, int mainKeyIndex, int workingKeyIndex, byte[] keyData, byte[] checkValue) {
      LoadWorkingKeyResult result;
      if(!(result = (LoadWorkingKeyResult)execute(new LoadWorkingKeyCommand(KeyWorkingMode.ENCRYPT, type, mainKeyIndex, workingKeyIndex, keyData, checkValue))).getAnswerCode().equals("00")) {
         throw new DeviceRTException(-103, "load working key failed: AnswerCode = " + result.getAnswerCode());
      } else {
         return result.getCheckValue();
      }
   }

   @Override
   public LoadPKResultCode loadPublicKey(LoadPKType type, int index, String keyId, byte[] modulus, byte[] exponent, byte[] checkValue, byte[] extraData) {
      throw new UnsupportedOperationException("not support this method yet!");
   }

   @Override
   public boolean deleteMainKey(int index) {
      // Any exception, whether from the device or the transport, is turned into false, so the
      // cause is not passed on; the three methods below follow the same pattern.
      try {
         execute(KeyDeleteCommand.forMainKey(index));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public boolean deleteWorkingKey(WorkingKeyType type, int index) {
      try {
         execute(KeyDeleteCommand.forWorkingKey(type, index));
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public boolean deleteKeyStore() {
      try {
         execute(KeyDeleteCommand.forKeyStore());
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public boolean deleteIndexKey() {
      try {
         execute(KeyDeleteCommand.forIndexKey());
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public byte[] loadRandomKeyboard(byte[] keyboardData) {
      // Wraps the raw bytes in a KeyboardRandom and returns the keyboard layout the device
      // reports.
      return ((RandomKeyboardResult)execute(new RandomKeyboardCommand(new KeyboardRandom(keyboardData)))).getKeyboardLayout();
   }

   @Override
   public byte[] loadRandomKeyboard(KeyboardRandom keyboardRandom) {
      // Same command as above for a prepared KeyboardRandom.
      return ((RandomKeyboardResult)execute(new RandomKeyboardCommand(keyboardRandom))).getKeyboardLayout();
   }

   @Override
   public boolean storeRSAKey(byte[] keyData) {
      Storage storage;
      DeleteFileResult deleteResult;
      WriteFileResult writeResult;
      // Deletes the old "rsaKey" file first and writes only if the delete succeeded or the file
      // did not exist; any other delete result returns false without writing. The key is written
      // at offset 0, and true means a non-null write result with CMD_SUCCESS.
      return (deleteResult = (storage = (Storage)this.getOwner().getStandardModule(ModuleType.COMMON_STORAGE)).deleteFile(RSA_KEY_FILE_NAME)) != DeleteFileResult.CMD_SUCCESS && deleteResult != DeleteFileResult.CMD_FILE_NOT_EXIST?false:(writeResult = storage.writeFile(RSA_KEY_FILE_NAME, 0, keyData)) != null && writeResult.getResultCode() == WriteFileResult.WriteFileResultCode.CMD_SUCCESS;
   }

   @Override
   public RandomKey getRandomKey() {
      Storage storage = (Storage)this.getOwner().getStandardModule(ModuleType.COMMON_STORAGE);
      ReadFileResult readResult;
      byte[] randomData;
      // Reads up to 1024 bytes of the stored RSA key; if the read does not report success, the
      // method returns null and loads no key.
      if((readResult = storage.readFile(RSA_KEY_FILE_NAME, 0, 1024)).getResultCode() == ReadFileResult.ReadFileResultCode.CMD_SUCCESS) {
         // Sixteen random bytes from the security module, used both for the main key and for the
         // RSA-encrypted value handed back.
         randomData = ((SecurityModule)this.getOwner().getStandardModule(ModuleType.COMMON_SECURITY)).getSecurityRandomWithLen(16);
         byte[] fillerData = new byte[24];
         // A 24-byte array filled with the value 49 is passed to the triple-DES encryption
         // together with the random data.
         Arrays.fill(fillerData, (byte)49);
         byte[] encryptedKey = CryptoUtil.encrypt(CryptoAlgorithm.DES3, randomData, fillerData);
         // The encrypted value is loaded as a main key into slot 27 with KEK usage ENCRYPT_TMK, no
         // check value and -1 as the last argument; whatever loadMainKey returns goes into the
         // RandomKey.
         byte[] mainKeyResult = this.loadMainKey(KekUsingType.ENCRYPT_TMK, RANDOM_KEY_INDEX, encryptedKey, null, -1);

         byte[] encryptedRandom;
         try {
            // The stored file content is used as the public key for RSA-encrypting the random
            // bytes; any failure becomes a DeviceRTException with code -100.
            encryptedRandom = CryptoUtil.rsaEncryptWithPublicKey(readResult.getContent(), randomData);
         } catch (Exception e) {
            throw new DeviceRTException(-100, "数据加密失败");
         }

         return new RandomKey(RANDOM_KEY_INDEX, encryptedRandom, mainKeyResult);
      } else {
         return null;
      }
   }

   @Override
   public TusnData getTusnData(String randomFactor) {
      // Every early exit returns a TusnData whose first argument is true and which carries only
      // the plain serial number and no MAC; only the full MAC path returns false.
      SecN secN = NdkApiManager.getNdkApiManager().getSecN();
      String deviceType = "04";
      String manufacturerCode = "000003";
      String sn = this.device.getDeviceInfo().getSN();
      try {
         // Without this flag file, the method returns the fallback without touching the key owner,
         // although the finally block still resets it to "*".
         if(!new File("/newland/factory/flag_sn_20").exists()) {
            return new TusnData(true, deviceType, sn, null);
         }

         // Switches the native key owner; the finally block restores "*" on every exit path,
         // including exceptions.
         int ownerResult = secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
         if(ownerResult != 0) {
            logger.debug("切换人行21号表失败，固件不支持:" + ownerResult);
            return new TusnData(true, deviceType, sn, null);
         }

         int keyTypeFlag = 64;
         int keyGroupFlag = 4;
         ST_SEC_KCV_INFO kcvInfo = new ST_SEC_KCV_INFO();
         kcvInfo.nCheckMode = 0;
         // The flag byte combines the two values as 4 | 64 = 68, and -1 becomes the byte 0xFF as
         // the key index.
         int kcvResult = secN.NDK_SecGetKcv((byte)(keyGroupFlag | keyTypeFlag), (byte)-1, kcvInfo);
         byte[] checkValue = new byte[4];
         // The first four check bytes are copied before kcvResult is tested; on failure they are
         // dropped by the early return below.
         System.arraycopy(kcvInfo.sCheckBuf, 0, checkValue, 0, 4);
         if(kcvResult != 0) {
            logger.debug("不存在密钥，未灌装密钥:" + kcvResult);
            return new TusnData(true, deviceType, sn, null);
         }

         // MAB: TUSN followed by the random factor, zero padded to 32 bytes
         byte[] mab = new byte[32];
         byte[] xorBlock = new byte[16];
         // Encoded in GBK. For example, a 12-character serial number and a 6-character random
         // factor give 6 + 2 + 12 + 6 = 26 bytes, so bytes 26 to 31 of the MAB stay zero.
         byte[] macInput = (manufacturerCode + deviceType + sn + randomFactor).getBytes("GBK");
         System.arraycopy(macInput, 0, mab, 0, macInput.length);
         logger.debug("a)由[硬件序列号+加密随机因子]构成MAC ELEMEMENT BLOCK（MAB）硬件序列号20+加密随机因子6:" + ISOUtils.hexString(mab));

         // Folds the 32-byte MAB into 16 bytes by XOR-ing byte i with byte i + 16.
         for(int index = 0; index < 16; ++index) {
            xorBlock[index] = (byte)(mab[index] ^ mab[index + 16]);
         }

         logger.debug("b)按每16个字节做异或，如果最后不满16个字节，则添加0X00:" + ISOUtils.hexString(xorBlock));
         // The 16 XOR bytes become 32 hex characters, two per byte, and their ASCII bytes form the
         // result block used in both encryption rounds.
         byte[] resultBlock = ISOUtils.hexString(xorBlock).getBytes();
         logger.debug("c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL:" + ISOUtils.hexString(resultBlock));
         // The key owner is set again right before the encryption calls, on top of the switch at
         // the start.
         secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
         int calcMode = 68;
         int keyIndex = -1;
         byte[] encrypted = new byte[16];
         byte[] firstHalf = new byte[16];
         System.arraycopy(resultBlock, 0, firstHalf, 0, firstHalf.length);
         // First round: the first 16 result-block bytes are encrypted with mode 68 and key index
         // -1; a non-zero status skips to the error log and the fallback.
         if(secN.NDK_SecCalcDes((byte)calcMode, (byte)keyIndex, firstHalf, 16, encrypted, (byte)16) == 0) {
            logger.debug("d)取前16 个字节用SM4加密:" + ISOUtils.hexString(encrypted));
            Arrays.fill(xorBlock, (byte)0);

            for(int index = 0; index < 16; ++index) {
               // Chaining step: the first-round output is XOR-ed with the last 16 result-block
               // bytes, and the second round encrypts the result.
               xorBlock[index] = (byte)(encrypted[index] ^ resultBlock[index + 16]);
            }

            logger.debug("e)将加密后的结果与后16个字节异或:" + ISOUtils.hexString(xorBlock));
            Arrays.fill(encrypted, (byte)0);
            if(secN.NDK_SecCalcDes((byte)calcMode, (byte)keyIndex, xorBlock, 16, encrypted, (byte)16) == 0) {
               logger.debug("f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算:" + ISOUtils.hexString(encrypted));
               // The MAC is the first 8 hex characters of the second-round output, which is its
               // first 4 bytes.
               String mac = ISOUtils.hexString(encrypted).substring(0, 8);
               // On success, the TUSN is manufacturer code, device type and serial number joined,
               // so its length is 8 plus the serial number's length.
               return new TusnData(false, deviceType, manufacturerCode + deviceType + sn, mac);
            }
         }

         logger.error("人行密钥存在但加密失败!");
         return new TusnData(true, deviceType, sn, null);
      } catch (Exception e) {
         e.printStackTrace();
         return new TusnData(true, deviceType, sn, null);
      } finally {
         logger.debug("####还原共享密钥区");
         secN.NDK_SecSetKeyOwner("*");
      }
   }
}
