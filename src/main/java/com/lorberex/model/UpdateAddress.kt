package com.lorberex.model

/** EventBus event: the current address changed; address is the text to show. */
class UpdateAddress(var address: String?)
