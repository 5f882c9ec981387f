/*
 * Builds a WeChat link-share request from a URL, title and description and sends it through the
 * given API.
 */
package com.university.link.base.utils.share;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ShareUtils {

    /**
     * Shares a web page link through WeChat.
     *
     * @param scene SendMessageToWX.Req.WXSceneSession (0, a chat) or WXSceneTimeline (1, Moments)
     */
    public static void sendWebpage(int scene, IWXAPI api, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction tag differ per millisecond, so the reply can be
        // matched to this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }
}
