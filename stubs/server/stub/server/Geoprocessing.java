/*
 * Stands in for the servers' geoprocessing service (/arcgis/rest/services/Tools/GPServer): service
 * and task info, execute (synchronous), submitJob, jobs/<id> (status and messages),
 * jobs/<id>/results/<param> and jobs/<id>/cancel. Its tasks:
 *   Buffer   Input_Features (GPFeatureRecordSetLayer) and Distance (GPLinearUnit: esriMeters,
 *            esriKilometers, esriFeet or esriMiles) give Output_Polygons (the features buffered by
 *            that ground distance, in env:outSR or the input's reference) and Total_Area (GPDouble,
 *            square metres on the ground); a distance that is not positive fails the job.
 *   Pause    Seconds (GPDouble) waits that long, or until the job is cancelled, and gives
 *            Waited_Seconds (GPDouble).
 */
package stub.server;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.locationtech.jts.geom.Geometry;

import stub.server.StubServer.Fail;
import stub.server.StubServer.Job;
import stub.server.StubServer.Req;

final class Geoprocessing {
  static final String NAME = "Tools";
  static final String[][] TASKS = {
      {"Buffer", "Input_Features:GPFeatureRecordSetLayer:esriGPParameterDirectionInput",
          "Distance:GPLinearUnit:esriGPParameterDirectionInput",
          "Output_Polygons:GPFeatureRecordSetLayer:esriGPParameterDirectionOutput",
          "Total_Area:GPDouble:esriGPParameterDirectionOutput"},
      {"Pause", "Seconds:GPDouble:esriGPParameterDirectionInput",
          "Waited_Seconds:GPDouble:esriGPParameterDirectionOutput"}};

  final StubServer server;

  Geoprocessing(StubServer server) {
    this.server = server;
    String svc = "/arcgis/rest/services/" + NAME + "/GPServer";
    server.route(svc, (r, m) -> serviceInfo());
    server.route(svc + "/(\\w+)", (r, m) -> taskInfo(task(m.group(1))));
    server.route(svc + "/(\\w+)/execute", (r, m) -> execute(r, task(m.group(1))));
    server.route(svc + "/(\\w+)/submitJob", (r, m) -> submit(r, task(m.group(1))));
    server.route(svc + "/(\\w+)/jobs/(\\w+)", (r, m) -> status(task(m.group(1)), server.job(m.group(2))));
    server.route(svc + "/(\\w+)/jobs/(\\w+)/results/(\\w+)", (r, m) -> result(server.job(m.group(2)), m.group(3)));
    server.route(svc + "/(\\w+)/jobs/(\\w+)/cancel", (r, m) -> {
      Job job = server.job(m.group(2));
      // Cancelling here only sets a flag that the Pause loop alone checks, so a Buffer job runs to
      // its end once it has started.
      job.cancelled = true;
      return status(task(m.group(1)), job);
    });
  }

  private static String[] task(String name) {
    for (String[] task : TASKS) {
      if (task[0].equals(name)) {
        return task;
      }
    }
    throw new Fail(400, "Task " + name + " does not exist.");
  }

  private static Object serviceInfo() {
    ObjectNode out = StubServer.JSON.createObjectNode();
    // The version is a fixed value here, whereas a real service reports the version of its own
    // server.
    out.put("currentVersion", 10.3);
    ArrayNode tasks = out.putArray("tasks");
    for (String[] task : TASKS) {
      tasks.add(task[0]);
    }
    out.put("executionType", "esriExecutionTypeAsynchronous");
    out.putNull("resultMapServerName");
    return out;
  }

  private static Object taskInfo(String[] task) {
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("name", task[0]);
    out.put("displayName", task[0]);
    out.put("executionType", "esriExecutionTypeAsynchronous");
    ArrayNode parameters = out.putArray("parameters");
    for (int i = 1; i < task.length; i++) {
      String[] p = task[i].split(":");
      ObjectNode parameter = parameters.addObject();
      parameter.put("name", p[0]);
      parameter.put("dataType", p[1]);
      parameter.put("displayName", p[0].replace('_', ' '));
      parameter.put("direction", p[2]);
      // Every parameter is reported here as required, whereas a real task info gives each
      // parameter its own parameterType, optional ones included.
      parameter.put("parameterType", "esriGPParameterTypeRequired");
    }
    return out;
  }

  /** Runs a task on its inputs, filling the job's outputs (name to {dataType, value}). */
  private void run(Req r, String[] task, Job job) throws Exception {
    if (task[0].equals("Pause")) {
      long start = System.nanoTime();
      long end = start + (long) (r.json("Seconds").asDouble() * 1e9);
      while (!job.cancelled && System.nanoTime() < end) {
        Thread.sleep(10);
      }
      output(job, "Waited_Seconds", "GPDouble").put("value", (System.nanoTime() - start) / 1e9);
      return;
    }
    JsonNode distance = r.json("Distance");
    JsonNode input = r.json("Input_Features");
    if (distance == null || input == null) {
      throw new IllegalArgumentException("ERROR: Input_Features and Distance are required.");
    }
    double meters = distance.path("distance").asDouble() * meters(StubServer.text(distance.get("units"), "esriMeters"));
    if (!(meters > 0)) {
      throw new IllegalArgumentException("ERROR: Distance must be greater than zero.");
    }
    int inSR = Geo.wkid(input.get("spatialReference"), 4326);
    int outSR = Geo.wkid(StubServer.JSON.getNodeFactory().textNode(r.get("env:outSR", "")), inSR);
    ObjectNode set = StubServer.JSON.createObjectNode();
    set.put("geometryType", "esriGeometryPolygon");
    set.put("spatialReference", Geo.sr(outSR));
    ArrayNode features = set.putArray("features");
    double area = 0;
    for (JsonNode f : input.path("features")) {
      Geometry g = Geo.project(Geo.read(f.get("geometry")), inSR, Geo.MERCATOR);
      // Web Mercator stretches ground distances by 1 / cos(latitude) at the geometry's place.
      double scale = 1 / Math.cos(Math.toRadians(Geo.toGeographic(0, g.getCentroid().getY())[1]));
      Geometry buffered = g.buffer(meters * scale, 32);
      area += buffered.getArea() / (scale * scale);
      ObjectNode feature = features.addObject();
      feature.put("attributes", f.path("attributes").isObject() ? f.get("attributes")
          : StubServer.JSON.createObjectNode());
      feature.put("geometry", Geo.write(Geo.project(buffered, Geo.MERCATOR, outSR)));
    }
    job.messages.add("Buffered " + features.size() + " features by " + meters + " meters.");
    output(job, "Output_Polygons", "GPFeatureRecordSetLayer").put("value", set);
    output(job, "Total_Area", "GPDouble").put("value", area);
  }

  private static double meters(String units) {
    switch (units) {
      case "esriMeters":
        return 1;
      case "esriKilometers":
        return 1000;
      case "esriFeet":
        return 0.3048;
      case "esriMiles":
        return 1609.344;
      default:
        throw new IllegalArgumentException("ERROR: Unknown linear unit " + units + ".");
    }
  }

  private static ObjectNode output(Job job, String name, String type) {
    ObjectNode out = job.result.putObject(name);
    out.put("paramName", name);
    out.put("dataType", type);
    return out;
  }

  private Object execute(Req r, String[] task) throws Exception {
    Job job = new Job();
    try {
      run(r, task, job);
    } catch (IllegalArgumentException e) {
      throw new Fail(500, "Error executing tool. " + e.getMessage());
    }
    ObjectNode out = StubServer.JSON.createObjectNode();
    ArrayNode results = out.putArray("results");
    job.result.getElements().forEachRemaining(results::add);
    messages(out, job);
    return out;
  }

  private Object submit(Req r, String[] task) {
    Job job = new Job();
    server.submit(job, () -> {
      try {
        run(r, task, job);
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("jobId", job.id);
    out.put("jobStatus", "esriJobSubmitted");
    return out;
  }

  private static void messages(ObjectNode out, Job job) {
    ArrayNode messages = out.putArray("messages");
    synchronized (job.messages) {
      for (String m : job.messages) {
        ObjectNode message = messages.addObject();
        // Messages are typed here only as errors or informative, whereas the real service also
        // reports warnings and other message types.
        message.put("type", m.startsWith("ERROR") ? "esriJobMessageTypeError" : "esriJobMessageTypeInformative");
        message.put("description", m);
      }
    }
  }

  private static Object status(String[] task, Job job) {
    Map<String, String> states = new LinkedHashMap<String, String>();
    states.put("Pending", "esriJobSubmitted");
    states.put("InProgress", job.cancelled ? "esriJobCancelling" : "esriJobExecuting");
    states.put("Completed", "esriJobSucceeded");
    states.put("Failed", "esriJobFailed");
    states.put("Cancelled", "esriJobCancelled");
    ObjectNode out = StubServer.JSON.createObjectNode();
    out.put("jobId", job.id);
    out.put("jobStatus", states.get(job.status));
    ObjectNode results = out.putObject("results");
    if (job.status.equals("Completed")) {
      for (Iterator<String> names = job.result.getFieldNames(); names.hasNext();) {
        String name = names.next();
        results.putObject(name).put("paramUrl", "results/" + name);
      }
    }
    // Inputs are always empty here, whereas a real job status lists each input parameter with its
    // paramUrl.
    out.putObject("inputs");
    messages(out, job);
    return out;
  }

  private static Object result(Job job, String name) {
    if (!job.status.equals("Completed") || !job.result.has(name)) {
      throw new Fail(400, "Result " + name + " is not available.");
    }
    return job.result.get(name);
  }
}
