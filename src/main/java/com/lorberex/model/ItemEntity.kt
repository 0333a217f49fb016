package com.lorberex.model

/** One row of a multi-type list: its view type and the data the row shows. */
class ItemEntity(var viewType: Int? = null, var viewData: Any = Any())
