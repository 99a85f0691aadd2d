/*
 * Sends one analytics event through TDAnalytics.track, with the property map turned into a
 * JSONObject.
 */
package com.talvano.helper.utils.bury

import cn.thinkingdata.analytics.TDAnalytics
import org.json.JSONObject

object EventUtils {

    /**
     * Tracks the event through ThinkingData. A null value is sent as JSON null.
     */
    fun uploadEvent(eventName: String, properties: HashMap<String, Any?>) {
        TDAnalytics.track(eventName, JSONObject(properties))
    }
}
