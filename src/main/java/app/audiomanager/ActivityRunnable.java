package app.audiomanager;

public class ActivityRunnable implements Runnable{

    public final ProgressTask owner;

    public ActivityRunnable(ProgressTask owner){
        this.owner=owner;
    }
    @Override
    public void run() {
        owner.callback.onWorkerRun();
    }
}
