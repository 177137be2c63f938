package com.branoro.air.ui.version4.beans;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * A scene of the home screen's scene list: a default one (home, away) or the user's own; isAdd
 * marks the card that adds a scene. The cloud keeps them (SetSceneActivity).
 */
public class SceneModel implements Serializable {

    public boolean isAdd;
    public String scenarioName;
    public String scenarioType;
    public boolean defaultScene;
    public String scenarioId;
    /** the scene's devices, each with its action (SetSceneActivity.sceneAction) */
    public JSONArray devices;

    public boolean isDefaultScene() {
        return defaultScene;
    }
}
