/*
 * Process-wide logging relay for the coordinate code. Messages go to the VDRLogInterface passed to
 * setLogger and are dropped while none is set.
 */
package com.didichuxing.coordinate.transformation;

public class LogHelper {
    public VDRLogInterface logger;

    public static class SingleHolder{
        public static LogHelper INSTANCE = new LogHelper();
        public static LogHelper getInstance() {
            return INSTANCE;
        }
    }
    public static LogHelper getInstance(){
        return SingleHolder.getInstance();
    }

    private LogHelper(){

    }

    /**
     * Routes to logger.info; wgToGcj uses this for its fallback notes.
     */
    public void logInfo(String msg){
        if(logger != null){
            logger.info(msg);
        }
    }

    public void logMessage(String msg){
        if(logger != null){
            logger.log(msg);
        }
    }

    /**
     * Passing null turns logging off again.
     */
    public void setLogger(VDRLogInterface logger){
        this.logger = logger;
    }

}
