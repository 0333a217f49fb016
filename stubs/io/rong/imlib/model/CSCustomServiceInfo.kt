// Stand-in for RongCloud's io.rong.imlib.model.CSCustomServiceInfo (not served): the user's details for a
// customer service chat.
package io.rong.imlib.model

class CSCustomServiceInfo private constructor(val nickName: String) {

    class Builder {
        private var nickName = ""

        fun nickName(nickName: String): Builder {
            this.nickName = nickName
            return this
        }

        fun build(): CSCustomServiceInfo = CSCustomServiceInfo(nickName)
    }
}
