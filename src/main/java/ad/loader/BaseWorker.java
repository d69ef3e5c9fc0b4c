package ad.loader;

/**
 * 需要被继承的 worker 基类
 */
public abstract class BaseWorker {

}
