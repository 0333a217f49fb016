package com.lorberex.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/**
 * The vertical list layout of the goods list.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context)
