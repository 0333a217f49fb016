package com.lorberex.model.event

/** EventBus event: a push changed this order; its details page reloads it. */
class RefreshOrderDetail(var orderId: Int)
