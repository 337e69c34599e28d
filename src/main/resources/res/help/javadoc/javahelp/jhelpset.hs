<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
  "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>Workbench Help for Developers</title>
  <maps>
    <homeID>developers</homeID>
    <mapref location="jhelpmap.jhm"/>
  </maps>
  <presentation default="true">
    <name>default</name>
    <size width="640" height="480"/>
    <title>Workbench Help for Developers</title>
  </presentation>
</helpset>
