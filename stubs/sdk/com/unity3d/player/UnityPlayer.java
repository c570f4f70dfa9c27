// Stand-in for the Unity player (com.unity3d.player, shipped with the Unity editor, served by no
// registry). The Unity host is a program of its own: here its scene is the objects registered with
// addSceneObject, and UnitySendMessage hands the message to the named one, as the player calls that
// method of a GameObject in the running scene. A message to an object not in the scene is dropped,
// as Unity drops it.
package com.unity3d.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnityPlayer {

    /** A scene object's message receiver: (method name, message). */
    public interface SceneObject {
        void onMessage(String methodName, String message);
    }

    private static final Map<String, SceneObject> scene = new ConcurrentHashMap<>();

    public static void addSceneObject(String name, SceneObject object) {
        scene.put(name, object);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        SceneObject object = scene.get(gameObject);
        if (object != null) {
            object.onMessage(methodName, message);
        }
    }
}
