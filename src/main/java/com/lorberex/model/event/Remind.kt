package com.lorberex.model.event

/** EventBus event: the arrival reminder of a goods item was set (1) or cancelled (0). */
class Remind(var goodsId: Int, status: Int) {
    var remind: Int = status
}
