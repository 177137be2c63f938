/*
 * Builds the OEM service request signature. The source string is the method, the interface path,
 * the URL-decoded query and the UTF-8 body text joined together. It is signed with HMAC-SHA256
 * keyed by the client secret and Base64-encoded. For example, POST with path /a and body {"k":1}
 * signs the text POST/a{"k":1}.
 */
package com.branoro.air.ui.oemserver;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.HmacUtils;

import com.branoro.air.ui.tools.StringUtils;
import com.branoro.util.L;

import java.net.URLDecoder;

public class SignatureUtil {
    public static final String TAG = SignatureUtil.class.getSimpleName();

    /**
     * 生成签名
     * 签名的生成规则：Signature = base64(hmac-sha256(clientSecret,[method]+[interfaceAddress]+[urlParam]+[body]))
     * interfaceAddress:接口地址如：/midea/open/v1/token
     * urlParam:URL参数需要URLDecode
     * body：取其二进制部分按utf-8转换后参与签名生成
     *
     * @param interfaceAddr 接口地址如：/midea/open/v1/user/profile/import
     * @param urlParam      URL参数：参数需要URLDecode
     */
    public static String getSignature(String clientSecret, String method,  String interfaceAddr, String urlParam, byte[] body) {
        String signatureStr = null;
        try {
            // The parts are joined with no separators, so the order method, path, query, body is
            // fixed.
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(method);
            strBuilder.append(interfaceAddr);
            //URL参数处理
            if (StringUtils.isNullOrEmpty(urlParam)) {
                strBuilder.append("");
            } else {
                strBuilder.append(URLDecoder.decode(urlParam, "utf-8"));
            }
            //body参数处理
            int bodyLen = body != null ? body.length + "".length() : 0;
            if(bodyLen>0){
                strBuilder.append(new String(body, "utf-8"));
            }
            String source = strBuilder.toString();
            signatureStr = createSignature(clientSecret,source);
        } catch (Exception e) {
            // On any exception the method returns null, and that null becomes the value of the
            // Signature header.
            L.e(TAG, e);
        }

        return signatureStr;
    }

    public static String createSignature(String clientSecret,String strValue) {
        // Logs the full text that is about to be signed.
        L.i(TAG, String.format("strValue to digest : {%s}", strValue));
        // HmacUtils keys SHA-256 with the secret's bytes, and the 32-byte digest becomes a
        // 44-character Base64 string.
        String encrypt = Base64.encodeBase64String(HmacUtils.hmacSha256(clientSecret, strValue));
        L.i(TAG, encrypt);
        return encrypt;
    }
    
    /**
     * Prints the signature for a sample request built from fixed values.
     */
    public static void main(String[] args) {
        try {
            String clientSecret = "YOUR_CLIENT_SECRET";
            String interfaceAddr = "/v1/open/device/list/get";
            String urlParam = "client_id=YOUR_CLIENT_ID&timestamp=" + 1556193552988L;
            String body = "reqId:fe8234bf-e94c-4cdf-8ea9-c3112962ab01";
            String post = "POST";
            String signature =  getSignature(clientSecret,post,interfaceAddr,urlParam,body.getBytes("utf-8"));
            System.out.println(signature);
            
            
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }
}
