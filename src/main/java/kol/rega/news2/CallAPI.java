/*
 * Empty class in the app package; declares no members or behaviour.
 */
package kol.rega.news2;

public class CallAPI
{
}
