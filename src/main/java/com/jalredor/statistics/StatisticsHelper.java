package com.jalredor.statistics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the statistics module: init keeps the ids that every event carries (read by
 * AddEventThread when it runs), AddEvent uploads one event in the background.
 */
public class StatisticsHelper {

    public static int SeqId = 1;
    public static String SessionId = "";
    public static String UserId = "0";
    public static String TermId = "0";

    private static StatisticsHelper instance;

    /** Events are uploaded one after another, in the order they were added. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized StatisticsHelper getInstance() {
        if (instance == null) {
            instance = new StatisticsHelper();
        }
        return instance;
    }

    public void init(Context context, int seqId, String sessionId, String userId, String termId) {
        SeqId = seqId;
        SessionId = sessionId;
        UserId = userId;
        TermId = termId;
    }

    public void AddEvent(Context context, String eventId, Map<String, Object> map) {
        executor.execute(new AddEventThread(context, eventId, map));
    }
}
