package RunLoop;

/** Handed to an extension's createRunObject. */
public class CCreateObjectInfo
{
}
