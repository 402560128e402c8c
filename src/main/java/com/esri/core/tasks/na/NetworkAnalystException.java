/*
 * Runtime exception whose message is either given directly or built by joining the messages each
 * non-null SolveCondition reports for the route parameters, with a newline after each.
 */
package com.esri.core.tasks.na;

class NetworkAnalystException extends RuntimeException 
{  
  private static final long serialVersionUID = 1L;
  private String mMessage;
  
  public NetworkAnalystException(SolveCondition[] conditions, RouteParameters parameters)
  {
    StringBuilder sb = new StringBuilder();
    for (SolveCondition condition : conditions)
    {
      // Null conditions and null message arrays are skipped, so an empty or all-null array gives
      // an empty message.
      if (condition != null)
      {
        String messages[] = condition.getMessagesForCondition(parameters);
        if (messages != null)
        {
          for (String message : messages)
          {
            sb.append(message + "\n");
          }
        }
      }
    }
    mMessage = sb.toString();
  }
  
  public NetworkAnalystException(String message)
  {
    mMessage = message;
  }  
  
  @Override
  public String getMessage()
  {
    return mMessage;
  }
}
