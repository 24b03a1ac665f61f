/*
 * Checks how replies are parsed and delivered. ResponseInfoBase.fromJson builds the envelope from
 * reply text. APIHttpDto.deliver chooses, per API name, what the listener receives.
 * SimpleHttpResponseHandler turns a reply into a success or failure followed by finish. OrderInfo
 * maps a status number to an order kind and its texts. Every test feeds literal reply strings, so
 * none needs a network or a device.
 */
package com.peldavex.mobile.cibn.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldavex.mobile.cibn.beans.OrderInfo;
import com.peldavex.mobile.cibn.beans.RequestInfoBase;
import com.peldavex.mobile.cibn.beans.dubi.ADubiResponse;
import com.peldavex.mobile.cibn.beans.response.ChannelList;
import com.peldavex.mobile.cibn.beans.response.MediaPlayRecordResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The reply envelope and the ways the HTTP layer hands replies to its callers. */
public class ApiReplyTest {

    private static final String CHANNELS = "{\"seqId\":3,\"status\":1,\"errorCode\":0,\"errorDesc\":\"\","
            + "\"userId\":7,\"sessionId\":\"s1\",\"termId\":\"t9\","
            + "\"data\":{\"navigateList\":[{\"id\":5,\"name\":\"3D\",\"template\":\"recommend\",\"showlist\":1}]}}";


    @Test
    public void emptyReplyParsesToNullAndMissingErrorTextStaysEmpty() {
        // An empty reply yields null rather than an envelope, so callers must check for null
        // before reading any field.
        assertNull(ResponseInfoBase.fromJson("", ChannelList.class));
        // In a reply without errorDesc or data, the error code comes through as 403, the
        // description reads as "" rather than null, and data stays null.
        ResponseInfoBase<ChannelList> reply = ResponseInfoBase.fromJson("{\"status\":0,\"errorCode\":403}", ChannelList.class);
        assertEquals(403, reply.getErrorCode());
        assertEquals("", reply.getErrorDesc());
        assertNull(reply.data);
    }


    @Test
    public void dtoHandsTypedDataEnvelopeOrText() {
        // Each callback is recorded in order, so the indices checked below match the deliver calls
        // one to one; a parse error is recorded as the text "error".
        final List<Object> got = new ArrayList<Object>();
        APIHttpDto.ResponseListener listener = new APIHttpDto.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                got.add(response);
            }

            @Override
            public void onParseError() {
                got.add("error");
            }
        };
        // What arrives depends on the API name: getPlayRecord and isDubi give their typed data
        // object, playAuthentication gives the whole envelope, and getDanmakuList gives the raw
        // reply text unchanged.
        APIHttpDto.deliver("getPlayRecord", "{\"status\":1,\"data\":{\"playTime\":42,\"totalTime\":600}}", listener);
        APIHttpDto.deliver("isDubi", "{\"status\":1,\"data\":{\"isdubi\":1}}", listener);
        APIHttpDto.deliver("playAuthentication", "{\"status\":1,\"data\":{}}", listener);
        APIHttpDto.deliver("getDanmakuList", "{\"status\":1}", listener);
        // An empty reply and a status 0 reply both end in onParseError instead of onResponse.
        APIHttpDto.deliver("getPlayRecord", "", listener);
        APIHttpDto.deliver("getPlayRecord", "{\"status\":0}", listener);

        assertEquals(42, ((MediaPlayRecordResponse) got.get(0)).getPlayTime());
        assertEquals(1, ((ADubiResponse) got.get(1)).getIsDubi());
        assertTrue(got.get(2) instanceof RequestInfoBase);
        assertEquals("{\"status\":1}", got.get(3));
        assertEquals("error", got.get(4));
        assertEquals("error", got.get(5));
    }

    @Test
    public void handlerUnwrapsDataOrReportsTheError() {
        // Each sendResponse adds two entries, the outcome and then "finish", so four calls give
        // eight entries, with the outcomes at indices 0, 2, 4 and 6.
        final List<String> calls = new ArrayList<String>();
        SimpleHttpResponseHandler handler = new SimpleHttpResponseHandler() {
            @Override
            protected void onSuccess(String content) {
                calls.add("success " + content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                calls.add("failure " + content);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        // Only the data object reaches onSuccess, as text. A status 0 reply reports its errorDesc,
        // and an empty reply reports the third argument as its content.
        handler.sendResponse("{\"status\":1,\"data\":{\"vid\":3}}", null, "");
        handler.sendResponse("{\"status\":0,\"errorDesc\":\"no such video\"}", null, "");
        handler.sendResponse("", null, "timeout");
        // An action's reply, with no data, is a success too.
        handler.sendResponse("{\"seqId\":4,\"status\":1,\"errorCode\":0}", null, "");

        assertEquals("success {\"vid\":3}", calls.get(0));
        assertEquals("finish", calls.get(1));
        assertEquals("failure no such video", calls.get(2));
        assertEquals("failure timeout", calls.get(4));
        // With no data field, the success content is the text "null".
        assertEquals("success null", calls.get(6));
        assertEquals(8, calls.size());
    }

    @Test
    public void orderStatusGivesKindAndTexts() {
        OrderInfo unpaid = new OrderInfo();
        unpaid.status = 0;
        // convertData runs here before the getters are read; the cancelled order below reads its
        // type without it.
        unpaid.convertData();
        assertEquals(OrderInfo.OrderType.UNPAID_ORDER, unpaid.getOrderType2());
        assertEquals("去支付", unpaid.getOrderStateTextForButton());

        OrderInfo cancelled = new OrderInfo();
        cancelled.status = 2;
        assertEquals(OrderInfo.OrderType.CANCLED_ORDER, cancelled.getOrderType2());
        assertEquals("已取消", cancelled.getOrderStateForString());
    }
}
