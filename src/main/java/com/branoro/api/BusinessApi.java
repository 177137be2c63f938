package com.branoro.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.GroupFirstStatus;
import com.branoro.api.command.GroupSeventhStatus;
import com.branoro.api.command.HumiFunctions;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.humidificator.Humidification;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.IWHStatusInquiry;
import com.branoro.api.command.waterheater.WHBasicControlResponse;
import com.branoro.api.command.waterheater.WHDisinfectControlResponse;
import com.branoro.api.command.waterheater.WHModeSupportResponse;
import com.branoro.api.command.waterheater.WHScheduleControlResponse;
import com.branoro.api.command.waterheater.WHStatusInquiryResponse;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.interfaces.CommandC0Response;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.response.GetAppointListResponse;
import com.branoro.api.response.GetSleepCurveStatusResponse;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.CmdB5;
import com.branoro.message.ServerPath;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.Arrays;
import java.util.List;

/**
 * The app's calls about its devices: frames to an appliance and their replies read into the
 * device's models, and the cloud services about a device (timers, sleep curves, checks, names).
 * Answers come on the main thread.
 */
public class BusinessApi {

    private static final String TAG = "BusinessApi";

    /** A reply frame that is not whole (start, length or checksum wrong). */
    public static final int ERROR_BAD_FRAME = -2;
    /** A reply that none of the app's models reads. */
    public static final int ERROR_UNKNOWN_REPLY = -3;

    private static BusinessApi sInstance;

    public static synchronized BusinessApi getInstance() {
        if (sInstance == null) {
            sInstance = new BusinessApi();
        }
        return sInstance;
    }

    /** A checked reply frame, or why there is none. */
    public interface FrameCallback {
        void onReply(byte[] frame);

        void onError(BaseMessage message);
    }

    /**
     * Sends a frame to the appliance; a reply that is not a whole frame is refused.
     */
    public void sendFrame(ApplianceInfo info, byte[] frame, final FrameCallback callback) {
        L.d(TAG, "send " + FactoryDataBody.printHexString(frame));
        TransportManager.getInstance().transportFrame(info.getApplianceId(), frame, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] reply) {
                L.d(TAG, "reply " + FactoryDataBody.printHexString(reply));
                if (!FactoryDataBody.checkFrame(reply)) {
                    callback.onError(new BaseMessage(ERROR_BAD_FRAME, "bad reply frame"));
                    return;
                }
                callback.onReply(reply);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                callback.onError(toMessage(errorMessage));
            }
        });
    }

    /**
     * Sends a water heater command; the reply is read into the model of its group (basic control,
     * schedules, timers, disinfection, mode support).
     */
    public void executeWHDeviceControl(ApplianceInfo info, byte[] frame, final IWHCallback callback) {
        sendFrame(info, frame, new FrameCallback() {
            @Override
            public void onReply(byte[] reply) {
                Object model = toWaterHeaterModel(reply);
                if (model == null) {
                    callback.notifyErrorData(new BaseMessage(ERROR_UNKNOWN_REPLY, "unknown reply"));
                } else {
                    callback.notifyData(model);
                }
            }

            @Override
            public void onError(BaseMessage message) {
                callback.notifyErrorData(message);
            }
        });
    }

    /**
     * Sends a query (or a control that the appliance answers with its state) and reads the reply
     * into the status or capabilities model it carries.
     */
    public void queryDevice(ApplianceInfo info, byte[] frame, final IWHStatusInquiry callback) {
        sendFrame(info, frame, new FrameCallback() {
            @Override
            public void onReply(byte[] reply) {
                DeviceBean bean = toDeviceBean(reply);
                if (bean == null) {
                    callback.notifyErrorData(new BaseMessage(ERROR_UNKNOWN_REPLY, "unknown reply"));
                } else {
                    callback.notifyData(bean);
                }
            }

            @Override
            public void onError(BaseMessage message) {
                callback.notifyErrorData(message);
            }
        });
    }

    /**
     * Asks an air conditioner for a group of its running data (FactoryDataBody.queryGroup...).
     */
    public void transportCmd41ForGroup(ApplianceInfo info, byte[] frame, final CommandC0Response callback) {
        // the query body is 41 21 01 g
        final DeviceBean source = group(body(frame)[3]);
        queryDevice(info, frame, new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                callback.notifyData(deviceBean);
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                callback.notifyErrorData(messageInfo, source);
            }
        });
    }

    /**
     * The model a water heater reply is read into, by its group (body[0]); null if none.
     */
    static Object toWaterHeaterModel(byte[] frame) {
        byte[] body = body(frame);
        switch (body[0]) {
            case 0x01:
                // the status (52 bytes) or the echo of a basic control (22 bytes)
                return body.length == 52 ? new WHStatusInquiryResponse().toObject(frame)
                        : new WHBasicControlResponse().toObject(frame);
            case 0x02:
                return new WHScheduleControlResponse().toObject(frame);
            case 0x03:
                return new WHTimerControlModel().toModel(frame);
            case 0x06:
                return new WHDisinfectControlResponse().toObject(frame);
            case (byte) 0xB5:
                // the support flags follow the group and version bytes
                return new WHModeSupportResponse().toObject(Arrays.copyOfRange(body, 2, body.length));
            default:
                return null;
        }
    }

    /**
     * The model a reply is read into, by appliance type (frame[2]) and group (body[0]); null if
     * none. A group query frame gives the group it asks for.
     */
    static DeviceBean toDeviceBean(byte[] frame) {
        byte type = frame[2];
        byte[] body = body(frame);
        if (type == (byte) 0xCD) {
            Object model = toWaterHeaterModel(frame);
            return model instanceof DeviceBean ? (DeviceBean) model : null;
        }
        switch (body[0] & 0xFF) {
            case 0xC0:
                if (type == (byte) 0xA1) {
                    return new DeHumidification().getDeviceBean(body);
                } else if (type == (byte) 0xFD) {
                    return new Humidification().getDeviceBean(body);
                }
                DeviceStatus status = new DeviceStatus().getDeviceBean(body);
                status.applianceType = type;
                return status;
            case 0xB5:
                if (type == (byte) 0xA1) {
                    return new DeHumiFunctions().getDeviceBean(body);
                } else if (type == (byte) 0xFD) {
                    return new HumiFunctions().getDeviceBean(body);
                }
                return new CmdB5(type).getDeviceBean(body);
            case 0xB1:
                return new B1Status().getDeviceBean(body);
            case 0xC1:
                DeviceBean group = body[1] == 0x21 ? group(body[2]) : null;
                return group == null ? null : group.getDeviceBean(body);
            default:
                return null;
        }
    }

    static DeviceBean group(int group) {
        if (group == GroupFirstStatus.GROUP) {
            return new GroupFirstStatus();
        } else if (group == GroupSeventhStatus.GROUP) {
            return new GroupSeventhStatus();
        }
        return null;
    }

    static byte[] body(byte[] frame) {
        return Arrays.copyOfRange(frame, FactoryDataBody.HEAD_LENGTH, frame.length - 1);
    }

    static BaseMessage toMessage(MSmartErrorMessage error) {
        int code = error.getSubErrorCode() != 0 ? error.getSubErrorCode() : error.getErrorCode();
        return new BaseMessage(code, error.getErrorMessage());
    }

    // ---- cloud services about a device --------------------------------------------------------

    /** The on- and off-timers of a device. */
    public void getAppointList(String applianceId, final GetAppointListResponse response) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        request(ServerPath.APPOINT_LIST, body, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                List<DeviceAppoint> list = JSON.parseArray(result.getResult(), DeviceAppoint.class);
                response.receiveData(new BaseMessage(0, result.getErrMsg()), list);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                response.receiveData(toMessage(errorMessage), null);
            }
        });
    }

    /**
     * Saves an on- or off-timer of a device: a new one is added, a known one (its id) updated;
     * enabled timers have status 1, the others 2.
     */
    public void saveAppoint(String applianceId, DeviceAppoint appoint, ResponseHandler handler) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        body.put("switcher", appoint.isSwitcher());
        body.put("time", appoint.getTime());
        body.put("week", appoint.getWeek());
        body.put("status", appoint.isStatus() ? 1 : 2);
        if (appoint.getId() != null) {
            body.put("id", appoint.getId());
        }
        request(appoint.getId() == null ? ServerPath.APPOINT_ADD : ServerPath.APPOINT_UPDATE, body, handler);
    }

    /** The sleep curves of a device for a mode. */
    public void getSleepCurveStatus(String applianceId, int mode, final GetSleepCurveStatusResponse response) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        body.put("mode", mode);
        request(ServerPath.SLEEP_GET, body, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                List<CurveSleep> list = JSON.parseArray(result.getResult(), CurveSleep.class);
                response.receiveData(new BaseMessage(0, result.getErrMsg()),
                        list == null ? new CurveSleep[0] : list.toArray(new CurveSleep[0]));
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                response.receiveData(toMessage(errorMessage), null);
            }
        });
    }

    public void startSleepCurve(String curveId, String applianceId, String sn, String timezone, String time,
                                String userId, ResponseHandler handler) {
        sleepCurve(ServerPath.CURVE_START, curveId, applianceId, sn, timezone, time, userId, handler);
    }

    public void stopSleepCurve(String curveId, String applianceId, String sn, String timezone, String time,
                               String userId, ResponseHandler handler) {
        sleepCurve(ServerPath.CURVE_STOP, curveId, applianceId, sn, timezone, time, userId, handler);
    }

    private void sleepCurve(String path, String curveId, String applianceId, String sn, String timezone,
                            String time, String userId, ResponseHandler handler) {
        JSONObject body = new JSONObject();
        body.put("curveId", curveId);
        body.put("applianceId", applianceId);
        body.put("sn", sn);
        body.put("timezone", timezone);
        body.put("time", time);
        body.put("userId", userId);
        request(path, body, handler);
    }

    /** The self check summary of a Carrier air conditioner. */
    public void checkDeviceCarrier(String applianceId, String appId, String lang, ResponseHandler handler) {
        deviceCheck(ServerPath.CHECK_DEVICE_CARRIER, applianceId, appId, lang, handler);
    }

    /** The items of a Carrier air conditioner's self check. */
    public void getCheckDetailsCarrier(String applianceId, String appId, String lang, ResponseHandler handler) {
        deviceCheck(ServerPath.CHECK_DETAILS_CARRIER, applianceId, appId, lang, handler);
    }

    /** Starts the self check of a device; the answer is its summary. */
    public void checkDevice(String applianceId, String appId, String lang, ResponseHandler handler) {
        deviceCheck(ServerPath.CHECK_DEVICE, applianceId, appId, lang, handler);
    }

    /** The items of a device's last self check. */
    public void getCheckDetails(String applianceId, String appId, String lang, ResponseHandler handler) {
        deviceCheck(ServerPath.CHECK_DETAILS, applianceId, appId, lang, handler);
    }

    private void deviceCheck(String path, String applianceId, String appId, String lang, ResponseHandler handler) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        body.put("appId", appId);
        body.put("lang", lang);
        request(path, body, handler);
    }

    /** The names a new device may be given. */
    public void getDeviceNameList(ResponseHandler handler) {
        request(ServerPath.ALEXA_DEVICE_NAME_LIST, new JSONObject(), handler);
    }

    /**
     * The answer's envelope (errCode, errMsg, result) as text, also for a failed call.
     */
    private void request(String path, JSONObject body, final ResponseHandler handler) {
        RequestUtils.request(path, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                handler.DataReceive(bundle.getString("data"));
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                ResultModel result = new ResultModel();
                result.setErrCode(String.valueOf(toMessage(errorMessage).getCode()));
                result.setErrMsg(errorMessage.getErrorMessage());
                handler.DataReceive(JSON.toJSONString(result));
            }
        });
    }

    /**
     * The answer's envelope; an errCode other than "0" comes to onError.
     */
    private void request(String path, JSONObject body, final MSmartDataCallback<ResultModel> callback) {
        RequestUtils.request(path, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
                if (result != null && "0".equals(result.getErrCode())) {
                    callback.onComplete(result);
                } else {
                    int code = result == null ? ERROR_UNKNOWN_REPLY : Integer.parseInt(result.getErrCode());
                    callback.onError(new MSmartErrorMessage(code, code, result == null ? "" : result.getErrMsg()));
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }
}
