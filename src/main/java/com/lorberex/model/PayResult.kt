package com.lorberex.model

/** The result map of Alipay's PayTask.payV2: resultStatus "9000" means paid. */
class PayResult(var resultStatus: String?, var result: String?, var memo: String?)
