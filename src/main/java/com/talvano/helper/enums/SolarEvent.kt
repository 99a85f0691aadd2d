package com.talvano.helper.enums

/**
 * Event names reported to SolarEngine. value is what goes out as the event's _event_name.
 */
enum class SolarEvent(val value: String) {
    /**
     * SolarEngine's preset app-start event.
     */
    AppStart("_appStart")
}
