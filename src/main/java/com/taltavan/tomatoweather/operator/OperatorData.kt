package com.taltavan.tomatoweather.operator

import com.google.gson.annotations.SerializedName
import com.taltavan.tomatoweather.operator.model.OperatorAdver
import java.io.Serializable

/**
 * Operator (运营位) slots of one weather response, one group per module.
 */
class OperatorData : Serializable {
    @SerializedName("operator_indexs")
    var operatorIndexs: OperatorAdvers? = null

    @SerializedName("operator_cesuan")
    var operatorCesuan: OperatorAdvers? = null

    @SerializedName("operator_fifteen")
    var operatorFifteen: OperatorAdvers? = null

    @SerializedName("operator_forty")
    var operatorForty: OperatorAdvers? = null

    @SerializedName("operator_aqi")
    var operatorAqi: OperatorAdvers? = null

    class OperatorAdvers : Serializable {
        @SerializedName("version")
        var version: String? = null

        @SerializedName("operations")
        var operations: List<OperatorAdver>? = null
    }
}
