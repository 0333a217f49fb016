package com.lorberex.model.event

/** EventBus event: switch the main screen to tab pos, with data for that tab (a catId for 1). */
class JumpTab(var pos: Int, var data: Any?)
