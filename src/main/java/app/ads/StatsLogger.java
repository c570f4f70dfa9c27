/*
 * Builds a JSON object from key-value arguments and forwards events to StatsHelper. Any exception
 * is printed and swallowed.
 */
package app.ads;

import com.zalnezo.helper.stats.StatsHelper;

import org.json.JSONObject;

// 埋点统计
public final class StatsLogger{

    public void logEvent(String event,String... args){
        try {
            JSONObject jsonObject=new JSONObject();
            // An odd trailing argument is dropped: ("a","1","b") gives one pair and {"a":"1"}. A
            // repeated key keeps its last value.
            int pairs=args.length/2;
            for (int i=0;i<pairs;i++){
                int index=i*2;
                String key=args[index];
                String value=args[index+1];
                jsonObject.put(key,value);
            }
            StatsHelper.getInstance().logEvent(event,jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void logCashOutUser(){
        try {
            StatsHelper.getInstance().logAsCashOutUser();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
