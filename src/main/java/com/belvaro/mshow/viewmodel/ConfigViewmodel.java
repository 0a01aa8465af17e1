package com.belvaro.mshow.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.belvaro.mshow.model.TextConfig;

public class ConfigViewmodel extends AndroidViewModel {

    private MutableLiveData<TextConfig> textConfigMutableLiveData;

    public ConfigViewmodel(@NonNull  Application application) {
        super(application);
    }

    /**
     * Returns the live data holding the text config, creating it on first access.
     *
     * @return the text config live data
     */
    public MutableLiveData<TextConfig> getTextConfigMutableLiveData() {
        if (textConfigMutableLiveData == null) {
            textConfigMutableLiveData = new MutableLiveData<>();
        }
        return textConfigMutableLiveData;
    }

    public void setDataTextConfig(TextConfig dataTextConfig) {
        if (textConfigMutableLiveData == null) {
            textConfigMutableLiveData = new MutableLiveData<>();
        }
        textConfigMutableLiveData.setValue(dataTextConfig);
    }

}
