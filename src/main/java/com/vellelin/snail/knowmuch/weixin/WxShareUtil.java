/*
 * Sends plain-text shares to WeChat. After the install check it wraps the text in a media message
 * with title and description, targets the scene chosen by WxShareType, and hands the request to
 * the shared IWXAPI; outcomes come back through the inherited handleEvent callbacks.
 */
package com.vellelin.snail.knowmuch.weixin;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.UUID;

public class WxShareUtil extends BaseWxUtil {

    /**
     * 返回WxShareUtil对象实例
     */
    public static WxShareUtil newInstance() {
        return new WxShareUtil();
    }


    /**
     * 纯文本的微信分享
     *
     * @param text        微信分享文本内容
     * @param title       微信分享文本标题
     * @param description 微信分享文本简介
     */
    @Override
    public void sharedTextMessage(String text, String title, String description, WxShareType wxShareType) {
        // When WeChat is missing, the check has already posted a not-installed event, so returning
        // is enough to notify the caller.
        if (!isWxAppInstalled()) {
            return;
        }

        // 纯文本分享
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = description;
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share:text_" + UUID.randomUUID();
        req.message = msg;
        req.scene = wxShareType.getWxType();

        WxApiMgr.getInstance().getIwxapi().sendReq(req);
    }

}
