/*
 * Stands in for the SQL where clauses that the servers' feature and map services evaluate: =, <>, !=,
 * <, >, <=, >=, LIKE, IN, IS [NOT] NULL, BETWEEN, AND, OR, NOT, parentheses, UPPER/LOWER, numbers,
 * 'strings' (also N'...'), DATE/TIMESTAMP 'yyyy-mm-dd[ hh:mm:ss]' literals and field names.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Where {
  interface Expr {
    Object eval(Function<String, Object> field);
  }

  private final List<String> tokens = new ArrayList<String>();
  private int at;

  private Where(String text) {
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '\'' || ((c == 'N' || c == 'n') && i + 1 < text.length() && text.charAt(i + 1) == '\'')) {
        int j = c == '\'' ? i + 1 : i + 2;
        StringBuilder s = new StringBuilder("'");
        while (j < text.length()) {
          if (text.charAt(j) == '\'') {
            if (j + 1 < text.length() && text.charAt(j + 1) == '\'') {
              s.append('\'');
              j += 2;
              continue;
            }
            break;
          }
          s.append(text.charAt(j++));
        }
        if (j >= text.length()) {
          throw new StubServer.Fail(400, "Invalid where clause: unclosed string.");
        }
        tokens.add(s.toString());
        i = j + 1;
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1)))) {
        int j = i;
        while (j < text.length() && (Character.isDigit(text.charAt(j)) || text.charAt(j) == '.'
            || text.charAt(j) == 'e' || text.charAt(j) == 'E')) {
          j++;
        }
        tokens.add("#" + text.substring(i, j));
        i = j;
      } else if (Character.isLetter(c) || c == '_') {
        int j = i;
        while (j < text.length() && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '_'
            || text.charAt(j) == '.')) {
          j++;
        }
        tokens.add(text.substring(i, j));
        i = j;
      } else if (c == '"' || c == '[') {
        int j = text.indexOf(c == '"' ? '"' : ']', i + 1);
        if (j < 0) {
          throw new StubServer.Fail(400, "Invalid where clause: unclosed name.");
        }
        tokens.add(text.substring(i + 1, j));
        i = j + 1;
      } else if (i + 1 < text.length() && (text.startsWith("<>", i) || text.startsWith("!=", i)
          || text.startsWith("<=", i) || text.startsWith(">=", i))) {
        tokens.add(text.substring(i, i + 2));
        i += 2;
      } else if ("=<>(),-".indexOf(c) >= 0) {
        tokens.add(String.valueOf(c));
        i++;
      } else {
        throw new StubServer.Fail(400, "Invalid where clause near '" + text.substring(i) + "'.");
      }
    }
  }

  /** Parses a where clause; null or blank means every row. */
  static Expr parse(String text) {
    if (text == null || text.trim().isEmpty()) {
      return f -> Boolean.TRUE;
    }
    Where w = new Where(text);
    Expr e = w.or();
    if (w.at != w.tokens.size()) {
      throw new StubServer.Fail(400, "Invalid where clause near '" + w.tokens.get(w.at) + "'.");
    }
    return e;
  }

  static boolean test(Expr e, Function<String, Object> field) {
    return Boolean.TRUE.equals(e.eval(field));
  }

  private String peek() {
    return at < tokens.size() ? tokens.get(at) : "";
  }

  private boolean accept(String word) {
    if (peek().equalsIgnoreCase(word)) {
      at++;
      return true;
    }
    return false;
  }

  private void expect(String word) {
    if (!accept(word)) {
      throw new StubServer.Fail(400, "Invalid where clause: expected " + word + ".");
    }
  }

  private Expr or() {
    Expr left = and();
    while (accept("OR")) {
      Expr a = left;
      Expr b = and();
      left = f -> Boolean.TRUE.equals(a.eval(f)) || Boolean.TRUE.equals(b.eval(f));
    }
    return left;
  }

  private Expr and() {
    Expr left = not();
    while (accept("AND")) {
      Expr a = left;
      Expr b = not();
      left = f -> Boolean.TRUE.equals(a.eval(f)) && Boolean.TRUE.equals(b.eval(f));
    }
    return left;
  }

  private Expr not() {
    if (accept("NOT")) {
      Expr e = not();
      // Anything but TRUE counts as false here, so NOT over a comparison with a null value gives
      // TRUE and keeps the row. SQL differs: the comparison is unknown, NOT leaves it unknown, and
      // the row is left out.
      return f -> !Boolean.TRUE.equals(e.eval(f));
    }
    return comparison();
  }

  private Expr comparison() {
    Expr left = value();
    String op = peek();
    if (op.equals("=") || op.equals("<>") || op.equals("!=") || op.equals("<") || op.equals(">") || op.equals("<=")
        || op.equals(">=")) {
      at++;
      Expr right = value();
      return f -> {
        Integer c = compare(left.eval(f), right.eval(f));
        if (c == null) {
          return Boolean.FALSE;
        }
        switch (op) {
          case "=":
            return c == 0;
          case "<":
            return c < 0;
          case ">":
            return c > 0;
          case "<=":
            return c <= 0;
          case ">=":
            return c >= 0;
          default:
            return c != 0;
        }
      };
    }
    if (accept("IS")) {
      boolean negate = accept("NOT");
      expect("NULL");
      return f -> (left.eval(f) == null) != negate;
    }
    boolean negate = accept("NOT");
    if (accept("LIKE")) {
      // A trailing ESCAPE clause after the pattern is left over and rejected here. SQL instead
      // takes it as the escape character for % and _ in the pattern.
      Expr pattern = value();
      return f -> {
        Object v = left.eval(f);
        Object p = pattern.eval(f);
        if (v == null || p == null) {
          return Boolean.FALSE;
        }
        return like(String.valueOf(p)).matcher(text(v)).matches() != negate;
      };
    }
    if (accept("IN")) {
      expect("(");
      List<Expr> list = new ArrayList<Expr>();
      do {
        list.add(value());
      } while (accept(","));
      expect(")");
      return f -> {
        Object v = left.eval(f);
        for (Expr item : list) {
          Integer c = compare(v, item.eval(f));
          if (c != null && c == 0) {
            return !negate;
          }
        }
        // With no match, NOT IN keeps a non-null value here even when the list holds NULL. SQL
        // differs: the test is then unknown, and the row is left out.
        return v != null && negate;
      };
    }
    if (accept("BETWEEN")) {
      Expr low = value();
      expect("AND");
      Expr high = value();
      return f -> {
        Integer a = compare(left.eval(f), low.eval(f));
        Integer b = compare(left.eval(f), high.eval(f));
        return a != null && b != null && (a >= 0 && b <= 0) != negate;
      };
    }
    if (negate) {
      throw new StubServer.Fail(400, "Invalid where clause: NOT without LIKE, IN or BETWEEN.");
    }
    return left;
  }

  private Expr value() {
    String t = peek();
    if (t.isEmpty()) {
      throw new StubServer.Fail(400, "Invalid where clause: unexpected end.");
    }
    at++;
    if (t.equals("(")) {
      Expr e = or();
      expect(")");
      return e;
    }
    if (t.equals("-")) {
      Expr e = value();
      return f -> {
        Object v = e.eval(f);
        return v instanceof Number ? -((Number) v).doubleValue() : null;
      };
    }
    if (t.startsWith("'")) {
      String s = t.substring(1);
      return f -> s;
    }
    if (t.startsWith("#")) {
      Double d = Double.valueOf(t.substring(1));
      return f -> d;
    }
    if (t.equalsIgnoreCase("NULL")) {
      return f -> null;
    }
    if ((t.equalsIgnoreCase("DATE") || t.equalsIgnoreCase("TIMESTAMP")) && peek().startsWith("'")) {
      String s = tokens.get(at++).substring(1).trim();
      long ms = java.time.LocalDateTime.parse(s.length() == 10 ? s + "T00:00:00" : s.replace(' ', 'T'))
          .toInstant(java.time.ZoneOffset.UTC).toEpochMilli();
      return f -> (double) ms;
    }
    if (peek().equals("(")) {
      at++;
      Expr arg = or();
      expect(")");
      String fn = t.toUpperCase(Locale.US);
      // Only these four case functions are known here. Other standard SQL functions, such as
      // SUBSTRING or CHAR_LENGTH, fail as unknown.
      if (!fn.equals("UPPER") && !fn.equals("LOWER") && !fn.equals("UCASE") && !fn.equals("LCASE")) {
        throw new StubServer.Fail(400, "Invalid where clause: unknown function " + t + ".");
      }
      boolean upper = fn.startsWith("U");
      return f -> {
        Object v = arg.eval(f);
        return v == null ? null : upper ? text(v).toUpperCase(Locale.US) : text(v).toLowerCase(Locale.US);
      };
    }
    return f -> f.apply(t);
  }

  private static Integer compare(Object a, Object b) {
    if (a == null || b == null) {
      return null;
    }
    Double x = number(a);
    Double y = number(b);
    if (x != null && y != null && (a instanceof Number || b instanceof Number)) {
      return Double.compare(x, y);
    }
    return text(a).compareTo(text(b));
  }

  private static Double number(Object v) {
    if (v instanceof Number) {
      return ((Number) v).doubleValue();
    }
    if (v instanceof Boolean) {
      return ((Boolean) v) ? 1.0 : 0.0;
    }
    try {
      return Double.valueOf(String.valueOf(v).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static String text(Object v) {
    if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
      return Long.toString(((Double) v).longValue());
    }
    return String.valueOf(v);
  }

  private static Pattern like(String pattern) {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL);
  }
}
