/*
 * Holds one appliance's list data together with what its own queries bring back, and sends its
 * control frames. queryStatusData, sendCmd40 and setPower go through BusinessApi and end in
 * statusCallback, which stores each accepted reply as the status and hands it to every registered
 * listener. queryB5Data fills b5, which needQueryB1, isDM and isEnableTempUnitChange read, so
 * those stay false until it has answered. The cloud queries share requestResult, which posts the
 * device id and passes on only replies whose errCode is "0". Type checks compare the type text
 * case-insensitively, and the type byte put into frames is parsed from the hex digits after its
 * first two characters.
 */
package com.branoro.air.ui.version4.beans;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.Firmware;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.HumiFunctions;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.humidificator.Humidification;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.IWHStatusInquiry;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHModeSupportRequest;
import com.branoro.api.command.waterheater.WHStatusInquiryRequest;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.CmdB5;
import com.branoro.cons.B5CacheHelper;
import com.branoro.message.ServerPath;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device of the account (0xAC air conditioner, 0xC3 heat pump, 0xA1 dehumidifier, 0xCD water
 * heater, 0xFD humidifier): what the list says of it, and what it said itself, its status and its
 * capabilities (B5), which its queries fill. Status listeners are told on the main thread.
 */
public class Device {

    private static final String TAG = "Device";

    public boolean isAdd;

    private String deviceId;
    private String name;
    private boolean online;
    private String type;
    private String sn;
    private boolean active;
    private boolean owner;
    private boolean select;
    private ApplianceInfo applianceInfo;

    private DeviceBean status;
    /**
     * Object rather than DeviceBean because the water heater's mode-support answer arrives as a
     * plain Object; the other types store CmdB5, DeHumiFunctions or HumiFunctions answers here.
     */
    private Object b5;
    private B1Status b1;
    private Express express;
    /**
     * Null until queryDeviceA0 reads an A0 reply, then "1" or "0".
     */
    private String enableIONByA0Label;
    /** the cloud's parameters of a portable dehumidifier, as JSON text */
    private String dmParameter;
    /**
     * Set only by queryFirmwareVersion; false until a successful answer.
     */
    private boolean firmwareUpdateNeedRemind;

    /**
     * addStatusChangeListener refuses a listener already present, so each is told once per status.
     */
    private final List<OnStatusChangeListener> statusChangeListeners = new ArrayList<>();
    /** status requests sent so far, and the number of the latest control among them */
    private int statusRequests;
    /**
     * Both start at 0, so before any control every answer passes the age check in statusCallback.
     */
    private int latestControl;

    // ---- status ---------------------------------------------------------------------------------

    /**
     * Asks the appliance for its status; listeners get it when it comes.
     */
    public void queryStatusData() {
        // Without applianceInfo there is nothing to send to, and typeByte cannot parse an empty
        // type.
        if (applianceInfo == null || TextUtils.isEmpty(type)) {
            return;
        }
        // The water heater (0xCD) has its own inquiry frame; every other type gets the generic
        // status request carrying its type byte.
        byte[] frame = isType("0xCD") ? new WHStatusInquiryRequest().toBytes()
                : FactoryDataBody.queryStatusRequest(typeByte());
        // statusCallback numbers this request, so an answer to it can later be told apart from
        // answers to newer ones.
        BusinessApi.getInstance().queryDevice(applianceInfo, frame, statusCallback());
    }

    /**
     * Fetches the cloud's parameters of a portable dehumidifier (DM); other devices have none.
     */
    public void queryDMData() {
        // isDM reads b5, so without a dehumidifier B5 answer with the portable flag nothing is
        // fetched.
        if (!isDM()) {
            return;
        }
        requestResult(ServerPath.URL_GET_DM_DATA, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                // Reached only when requestResult saw errCode "0"; failures leave the previous
                // parameters in place.
                dmParameter = result.getResult();
            }
        });
    }

    /**
     * Sends the status held now to the appliance (the control frame of its type); the appliance's
     * state that comes back replaces it.
     */
    public void sendCmd40() {
        // Returns before latestControl is touched, so an unsent control does not make pending
        // answers count as old.
        if (applianceInfo == null || status == null) {
            return;
        }
        // Claims the number the next statusCallback will take. Example: status request 4 is
        // pending and 4 were sent; the control sets latestControl to 5 and its own callback gets
        // 5, so its answer is kept while a late answer to request 4 (4 < 5) is dropped.
        latestControl = statusRequests + 1;
        // The water heater's control reply is not a status, so on success notifyData starts a
        // fresh status query, whose number is at least latestControl and so is kept.
        if (status instanceof WHStatusModel) {
            BusinessApi.getInstance().executeWHDeviceControl(applianceInfo,
                    new WHBasicControlModel().toBytes((WHStatusModel) status), new IWHCallback() {
                        @Override
                        public void notifyData(Object object) {
                            queryStatusData();
                        }

                        @Override
                        public void notifyErrorData(BaseMessage messageInfo) {
                            // A failed water heater control is only logged; the status held keeps
                            // the values that were meant to be sent.
                            L.e(TAG, deviceId + " control: " + messageInfo);
                        }
                    });
            return;
        }
        if (status instanceof DeviceStatus) {
            ((DeviceStatus) status).applianceType = typeByte();
        }
        // Other types send the status itself as the frame and read the reply as the new status,
        // through a numbered callback like any status query.
        BusinessApi.getInstance().queryDevice(applianceInfo, status.toBytes(), statusCallback());
    }

    /**
     * Whether the status held now says the device is on.
     */
    public boolean isPowerOn() {
        // Checked in this order; powerStatus or powerMode must be exactly 1 to count as on.
        if (status instanceof DeviceStatus) {
            return ((DeviceStatus) status).powerStatus == 1;
        } else if (status instanceof DeHumidification) {
            return ((DeHumidification) status).powerMode == 1;
        } else if (status instanceof Humidification) {
            return ((Humidification) status).powerMode == 1;
        } else if (status instanceof WHStatusModel) {
            return ((WHStatusModel) status).getPower();
        }
        // A null status, or one of any other bean type, counts as off.
        return false;
    }

    /**
     * Switches the device on or off: the status held now with the new power, sent as sendCmd40
     * sends it.
     */
    public void setPower(boolean on) {
        // Changes the status held in place before sending, so the screen's view of it already
        // shows the new power.
        if (status instanceof DeviceStatus) {
            ((DeviceStatus) status).powerStatus = on ? 1 : 0;
        } else if (status instanceof DeHumidification) {
            ((DeHumidification) status).powerMode = on ? 1 : 0;
        } else if (status instanceof Humidification) {
            ((Humidification) status).powerMode = on ? 1 : 0;
        } else if (status instanceof WHStatusModel) {
            ((WHStatusModel) status).setPower(on);
        } else {
            // An unknown or null status sends nothing and changes nothing.
            return;
        }
        // sendCmd40 still returns without sending when there is no applianceInfo, but the status
        // held keeps the new power.
        sendCmd40();
    }

    private IWHStatusInquiry statusCallback() {
        // Each callback takes the next number from the counter that sendCmd40 compares with; it is
        // fixed when the request is sent, not when its answer arrives.
        final int request = ++statusRequests;
        return new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                // an answer to a request sent before the latest control is older than the status held
                if (request < latestControl) {
                    return;
                }
                setStatus(deviceBean);
                // Loops over a copy, so a listener that removes itself or adds another during
                // onStatusChange does not disturb the loop.
                for (OnStatusChangeListener listener : new ArrayList<>(statusChangeListeners)) {
                    listener.onStatusChange(deviceBean);
                }
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                L.e(TAG, deviceId + " status: " + messageInfo);
            }
        };
    }

    public void addStatusChangeListener(OnStatusChangeListener listener) {
        if (!statusChangeListeners.contains(listener)) {
            statusChangeListeners.add(listener);
        }
    }

    public void removeStatusChangeListener(OnStatusChangeListener listener) {
        statusChangeListeners.remove(listener);
    }

    // ---- capabilities ---------------------------------------------------------------------------

    /**
     * Asks the appliance what it can do (kept per device in B5CacheHelper, so it is asked once).
     */
    public void queryB5Data() {
        if (applianceInfo == null || TextUtils.isEmpty(type)) {
            return;
        }
        // The water heater's mode support is not cached: b5CacheType has no entry for 0xCD, so
        // every call asks again.
        if (isType("0xCD")) {
            BusinessApi.getInstance().executeWHDeviceControl(applianceInfo, new WHModeSupportRequest().toBytes(),
                    new IWHCallback() {
                        @Override
                        public void notifyData(Object object) {
                            b5 = object;
                        }

                        @Override
                        public void notifyErrorData(BaseMessage messageInfo) {
                            L.e(TAG, deviceId + " B5: " + messageInfo);
                        }
                    });
            return;
        }
        // Only the air conditioner, dehumidifier and heat pump have a cache type; a humidifier
        // (0xFD) is asked each time and its answer is not stored.
        final String cacheType = b5CacheType();
        DeviceBean cached = cacheType == null ? null : B5CacheHelper.getRecord(cacheType, deviceId);
        // A cached answer stands for the device's capabilities without asking the appliance.
        if (cached != null) {
            b5 = cached;
            return;
        }
        // 0xA1 asks with DeHumiFunctions, 0xFD with HumiFunctions, and anything else with CmdB5
        // for its own type byte, so "0xC3" sends a CmdB5 for 0xC3.
        DeviceBean query = isType("0xA1") ? new DeHumiFunctions()
                : isType("0xFD") ? new HumiFunctions() : new CmdB5(typeByte());
        BusinessApi.getInstance().queryDevice(applianceInfo, query.toBytes(), new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                b5 = deviceBean;
                // Uses the cache type captured before sending, so the answer is stored under the
                // same key it was looked up by.
                if (cacheType != null) {
                    B5CacheHelper.putRecord(cacheType, deviceId, deviceBean);
                }
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                L.e(TAG, deviceId + " B5: " + messageInfo);
            }
        });
    }

    private String b5CacheType() {
        if (isType("0xAC")) {
            return B5CacheHelper.TYPE_AC;
        } else if (isType("0xA1")) {
            return B5CacheHelper.TYPE_DEHUMI;
        } else if (isType("0xC3")) {
            return B5CacheHelper.TYPE_ATW;
        }
        return null;
    }

    /**
     * An air conditioner whose capabilities say it has properties is asked for them (B1).
     */
    public boolean needQueryB1() {
        // Needs b5 to be a CmdB5 answer, so it is false until queryB5Data has answered for an air
        // conditioner.
        return isType("0xAC") && b5 instanceof CmdB5 && ((CmdB5) b5).hasProperties;
    }

    public void queryStatusDataB1() {
        if (applianceInfo == null || !needQueryB1()) {
            return;
        }
        BusinessApi.getInstance().queryDevice(applianceInfo, new B1Status().toBytes(), new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                // An answer of another bean type is ignored and b1 keeps its previous value.
                if (deviceBean instanceof B1Status) {
                    b1 = (B1Status) deviceBean;
                }
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                L.e(TAG, deviceId + " B1: " + messageInfo);
            }
        });
    }

    /**
     * Asks an air conditioner about itself (A0): whether it has an ionizer ("1") or not ("0").
     */
    public void queryDeviceA0() {
        if (applianceInfo == null) {
            return;
        }
        byte[] frame = FactoryDataBody.addHead(new byte[]{(byte) 0xA0, 0x01}, typeByte(), true);
        BusinessApi.getInstance().sendFrame(applianceInfo, frame, new BusinessApi.FrameCallback() {
            @Override
            public void onReply(byte[] reply) {
                // Keeps the body between the frame head and the last byte; with a 10-byte head,
                // say, a 20-byte reply gives bytes 10 to 18.
                byte[] body = Arrays.copyOfRange(reply, FactoryDataBody.HEAD_LENGTH, reply.length - 1);
                // Only a body of at least three bytes that begins with the A0 command is read; the
                // lowest bit of its third byte decides, so 0x05 gives "1" and 0x04 gives "0".
                if (body.length > 2 && body[0] == (byte) 0xA0) {
                    enableIONByA0Label = (body[2] & 0x01) != 0 ? "1" : "0";
                }
            }

            @Override
            public void onError(BaseMessage message) {
                L.e(TAG, deviceId + " A0: " + message);
            }
        });
    }

    public boolean isEnableTempUnitChange() {
        // False until a CmdB5 answer has been stored in b5, and for any type whose capabilities
        // are of another class.
        return b5 instanceof CmdB5 && ((CmdB5) b5).tempUnitChangeable;
    }

    /**
     * A portable dehumidifier, as its capabilities say.
     */
    public boolean isDM() {
        return isType("0xA1") && b5 instanceof DeHumiFunctions && ((DeHumiFunctions) b5).portable;
    }

    // ---- cloud data of the device ---------------------------------------------------------------

    /**
     * Fetches the device's express (favourite) setting from the cloud.
     */
    public void queryExpress() {
        requestResult(ServerPath.URL_GET_EXPRESS, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                // An empty result leaves the express already held in place.
                if (!TextUtils.isEmpty(result.getResult())) {
                    express = JSON.parseObject(result.getResult(), Express.class);
                }
            }
        });
    }

    /**
     * Fetches the device's firmware state; a newer version to install is to be reminded of.
     */
    public void queryFirmwareVersion() {
        requestResult(ServerPath.QUERY_OTA_VERSION, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                Firmware firmware = JSON.parseObject(result.getResult(), Firmware.class);
                // A missing or unparsable firmware answer gives null here and so clears the
                // reminder; only status 1 sets it.
                firmwareUpdateNeedRemind = firmware != null && firmware.getStatus() == 1;
            }
        });
    }

    private void requestResult(final String path, final MSmartDataCallback<ResultModel> callback) {
        // Every cloud query sends the same body, the device id under "applianceId".
        JSONObject body = new JSONObject();
        body.put("applianceId", deviceId);
        RequestUtils.request(path, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                // The reply Bundle carries the server's JSON under "data"; a missing or unparsable
                // one gives null and is only logged.
                ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
                // The error code is compared as text, so only the string "0" counts as success;
                // anything else is logged and the caller's callback never runs.
                if (result != null && "0".equals(result.getErrCode())) {
                    callback.onComplete(result);
                } else {
                    L.e(TAG, deviceId + " " + path + ": " + result);
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // Transport failures are only logged, so the fields the callers fill keep their
                // previous values.
                L.e(TAG, deviceId + " " + path + ": " + errorMessage);
            }
        });
    }

    /** the cloud's parameters of a portable dehumidifier (JSON text), once queryDMData has them */
    public String getDmParameter() {
        return dmParameter;
    }

    public boolean isFirmwareUpdateNeedRemind() {
        return firmwareUpdateNeedRemind;
    }

    // ---- the device ----------------------------------------------------------------------------

    private boolean isType(String t) {
        // A null type never matches, since equalsIgnoreCase returns false for null.
        return t.equalsIgnoreCase(type);
    }

    private byte typeByte() {
        // Drops the first two characters and parses the rest as hex: "0xAC" gives 172, cast to the
        // byte 0xAC (-84). A null or non-hex type throws, which queryStatusData and queryB5Data
        // avoid by checking the type first.
        return (byte) Integer.parseInt(type.substring(2), 16);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ApplianceInfo getApplianceInfo() {
        return applianceInfo;
    }

    public void setApplianceInfo(ApplianceInfo applianceInfo) {
        this.applianceInfo = applianceInfo;
    }

    public DeviceBean getStatus() {
        return status;
    }

    /**
     * statusCallback stores each accepted answer through here, replacing the whole status object
     * rather than merging into it.
     */
    public void setStatus(DeviceBean status) {
        this.status = status;
    }

    public Object getB5() {
        return b5;
    }

    public void setB5(Object b5) {
        this.b5 = b5;
    }

    public Express getExpress() {
        return express;
    }

    /**
     * The express setting of this device; a new one (no id yet) is given this device's id, which
     * the cloud keeps it under.
     */
    public void setExpress(Express express) {
        if (express != null && TextUtils.isEmpty(express.getApplianceId())) {
            express.setApplianceId(deviceId);
        }
        this.express = express;
    }

    public String getEnableIONByA0Label() {
        return enableIONByA0Label;
    }

    @Override
    public String toString() {
        return "Device{id=" + deviceId + ", name=" + name + ", type=" + type + ", online=" + online
                + ", status=" + status + ", b5=" + b5 + "}";
    }
}
