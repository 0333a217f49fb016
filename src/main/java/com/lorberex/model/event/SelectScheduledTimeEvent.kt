package com.lorberex.model.event

import java.util.Date

/** EventBus event: a delivery time was picked; time is the text to show, date the slot. */
class SelectScheduledTimeEvent(var time: String, var date: Date)
