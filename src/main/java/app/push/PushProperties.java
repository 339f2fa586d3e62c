package app.push;

import ui.Screen;

/*
 * Stores push notification content as display properties under a common prefix.
 */
public class PushProperties {
    /**
     * Every key is stored as this prefix plus the short name, so "title" becomes
     * "com.codename1.push.prop.title".
     */
    private static String prefix = "com.codename1.push.prop.";

    /**
     * Clears a key by storing null under its prefixed name.
     */
    private static void removeProperties(String ...keys){
        for(String key : keys){
            putProperty(key, null);
        }
    }

    private static String[] defaultKeys(){
        return new String[]{
            "title",
            "body",
            "imageUrl",
            "category",
            "metaData",
            "actionId",
            "textResponse",
            "type"
        };
    }

    /**
     * Clears each key listed by defaultKeys.
     */
    public static void removeAllProperties(){
        removeProperties(defaultKeys());
    }
   	
    public static void setActionId(String actionId){
        putProperty("actionId", actionId);            
    }
    
    public static void setBody(String body){
        putProperty("body", body);
    }
    
    public static void setCategory(String category){
        putProperty("category", category);
    }

   	public static void setMetaData(String metaData){
   	    putProperty("metaData", metaData);
   	}
   	
    /**
     * All setters go through here, so every key gets the same prefix.
     */
    private static void putProperty(String name, String value){
        Screen.getInstance().setProperty(prefix+name, value);
    }
   	
   	public static void setTextResponse(String textResponse){
        putProperty("textResponse", textResponse);
   	}
   	
    public static void setTitle(String title){
        putProperty("title", title);            
    }
    
    /**
     * Stored as decimal text, so 3 becomes "3".
     */
    public static void setType(int type){
        putProperty("type", ""+type);
    }
}
