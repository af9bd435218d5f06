// Stand-in for the SMS verification SDK's EventHandler used by this app (not the real library):
// receives the results of SMSSDK requests.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
