package com.obraren.sceneadsdk.deviceActivate.prejudge;

import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

public interface PrejudgeCallback {
    void checkPrejudge(PrejudgeNatureBean prejudgeNatureBean, ResultCallback natureCallback);

    interface ResultCallback {
    }

}
