package y2;

public interface StateDispatcher
{
}
